// Stand-in for the customised jiecao video player (fm.jiecao.jcvideoplayer_lib) this app was built with, written
// from this app's callers: remembers which player currently plays. The first floor is the player in the page; the
// second floor would be a fullscreen/tiny window copy of it, which this stand-in never opens, so it stays empty.
package fm.jiecao.jcvideoplayer_lib;

public class JCVideoPlayerManager {

    private static JCVideoPlayer FIRST_FLOOR_JCVD;
    private static JCVideoPlayer SECOND_FLOOR_JCVD;

    public static void setFirstFloor(JCVideoPlayer jcVideoPlayer) {
        FIRST_FLOOR_JCVD = jcVideoPlayer;
    }

    public static JCVideoPlayer getFirstFloor() {
        return FIRST_FLOOR_JCVD;
    }

    public static JCVideoPlayer getSecondFloor() {
        return SECOND_FLOOR_JCVD;
    }

    public static JCVideoPlayer getCurrentJcvd() {
        if (getSecondFloor() != null) {
            return getSecondFloor();
        }
        return getFirstFloor();
    }

    /** Brings the current player(s) back to the normal state and forgets them. */
    public static void completeAll() {
        if (SECOND_FLOOR_JCVD != null) {
            SECOND_FLOOR_JCVD.onCompletion();
            SECOND_FLOOR_JCVD = null;
        }
        if (FIRST_FLOOR_JCVD != null) {
            FIRST_FLOOR_JCVD.onCompletion();
            FIRST_FLOOR_JCVD = null;
        }
    }
}
