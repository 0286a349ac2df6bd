// Stand-in for the customised jiecao video player (fm.jiecao.jcvideoplayer_lib) this app was built with, written
// from this app's callers: the listener JCVideoPlayer.setJcUserAction(...) registers. The player reports
// onEvent(type, url, screen, objects...) with the url, screen and objects it was set up with (CommonListAdapter
// reads objects[1] as the story id and treats 3 and 6 as "stopped").
package fm.jiecao.jcvideoplayer_lib;

public interface JCUserAction {

    int ON_CLICK_START_ICON = 0;
    int ON_CLICK_START_AUTO_COMPLETE = 2;
    int ON_CLICK_PAUSE = 3;
    int ON_CLICK_RESUME = 4;
    int ON_AUTO_COMPLETE = 6;

    void onEvent(int type, String url, int screen, Object... objects);
}
