// Stand-in for the callback of the customised jiecao player (fm.jiecao.jcvideoplayer_lib) this app was built with;
// the served jiecaovideoplayer 5.5.4 has no such type. Written from this app's callers (NewsDetailXjsActivity pauses
// its audio player when the video player reports that it plays).
package fm.jiecao.jcvideoplayer_lib;

public interface VideoPalyerCallback {

    /**
     * @param b true when the video starts playing
     */
    void isPlay(boolean b);
}
