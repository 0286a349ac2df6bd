package com.artifex.mupdfdemo;

public final class R {
    private R() {}

    public final static class layout {
        public static final int main = 2131493306;
        public static final int buttons = 2131493111;
        public static final int loading_progressbar = 2131493303;
        public static final int outline_entry = 2131493367;
        public static final int picker_entry = 2131493370;
        public static final int textentry = 2131493464;

        private layout() {}
    }

    public final static class drawable {
        public static final int busy = 2131231087;
        public static final int button = 2131231088;
        public static final int darkdenim3 = 2131231181;
        public static final int ic_arrow_left = 2131231260;
        public static final int ic_arrow_right = 2131231261;
        public static final int ic_arrow_up = 2131231262;
        public static final int ic_cancel = 2131231264;
        public static final int ic_clipboard = 2131231267;
        public static final int ic_dir = 2131231268;
        public static final int ic_doc = 2131231269;
        public static final int ic_link = 2131231278;
        public static final int ic_list = 2131231279;
        public static final int ic_magnifying_glass = 2131231282;
        public static final int ic_reflow = 2131231287;
        public static final int ic_select = 2131231288;
        public static final int ic_strike = 2131231290;
        public static final int ic_updir = 2131231291;
        public static final int icon = 2131231294;
        public static final int page_num = 2131231614;
        public static final int search = 2131231685;
        public static final int seek_progress = 2131231698;
        public static final int seek_thumb = 2131231699;
        public static final int tiled_background = 2131231822;

        private drawable() {}
    }

    public final static class string {
        public static final int app_name = 2131755457;
        public static final int cancel = 2131755474;
        public static final int content_failure = 2131755526;
        public static final int copy = 2131755527;
        public static final int enter_password = 2131755545;
        public static final int link_control = 2131755591;
        public static final int no_further_occurences_found = 2131755668;
        public static final int no_media_hint = 2131755670;
        public static final int no_media_warning = 2131755671;
        public static final int open_failed = 2131755677;
        public static final int outline_title = 2131755678;
        public static final int picker_title = 2131755687;
        public static final int search = 2131755732;
        public static final int search_backwards = 2131755733;
        public static final int search_document = 2131755736;
        public static final int search_forwards = 2131755737;
        public static final int searching_ = 2131755746;
        public static final int select = 2131755747;
        public static final int strike_out = 2131755772;
        public static final int text_not_found = 2131755802;
        public static final int version = 2131756025;

        private string() {}
    }

    public final static class id {
        public static final int cancel = 2131296619;
        public static final int cancelSelectButton = 2131296621;
        public static final int copySelectButton = 2131296753;
        public static final int docNameText = 2131296815;
        public static final int icon = 2131297056;
        public static final int info = 2131297203;
        public static final int linkButton = 2131297459;
        public static final int load_progressBar = 2131297530;
        public static final int loading_Layout = 2131297532;
        public static final int lowerButtons = 2131297540;
        public static final int name = 2131297598;
        public static final int outlineButton = 2131297670;
        public static final int page = 2131297675;
        public static final int pageNumber = 2131297676;
        public static final int pageSlider = 2131297677;
        public static final int reflowButton = 2131297849;
        public static final int searchBack = 2131297962;
        public static final int searchButton = 2131297965;
        public static final int searchForward = 2131297968;
        public static final int searchText = 2131297969;
        public static final int selectButton = 2131297989;
        public static final int strikeOutButton = 2131298123;
        public static final int switcher = 2131298146;
        public static final int title = 2131298296;
        public static final int topBar = 2131298322;
        public static final int topBar2 = 2131298323;
        public static final int topBar3 = 2131298324;

        private id() {}
    }

    public final static class color {
        public static final int busy_indicator = 2131099801;
        public static final int button_normal = 2131099804;
        public static final int button_pressed = 2131099805;
        public static final int canvas = 2131099806;
        public static final int common_background_color = 2131099849;
        public static final int page_indicator = 2131099980;
        public static final int seek_progress = 2131100008;
        public static final int seek_thumb = 2131100009;
        public static final int text_border_focused = 2131100060;
        public static final int text_border_normal = 2131100061;
        public static final int text_border_pressed = 2131100062;
        public static final int text_normal = 2131100064;
        public static final int text_pressed = 2131100065;
        public static final int toolbar = 2131100067;

        private color() {}
    }

    public final static class animator {
        public static final int info = 2130837507;

        private animator() {}
    }
}
