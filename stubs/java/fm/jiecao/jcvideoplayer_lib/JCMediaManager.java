// Stand-in for the customised jiecao video player (fm.jiecao.jcvideoplayer_lib) this app was built with, written
// from this app's callers (NewsDetailXjsActivity pauses instance().mediaPlayer). The media device is not rebuilt:
// the MediaPlayer is never given a data source, so it plays nothing; the players only track their state.
package fm.jiecao.jcvideoplayer_lib;

import android.media.MediaPlayer;

public class JCMediaManager {

    private static JCMediaManager INSTANCE;

    public MediaPlayer mediaPlayer;

    public static synchronized JCMediaManager instance() {
        if (INSTANCE == null) {
            INSTANCE = new JCMediaManager();
        }
        return INSTANCE;
    }

    public JCMediaManager() {
        mediaPlayer = new MediaPlayer() {
            @Override
            public void pause() throws IllegalStateException {
                // 没有数据源就没有在播放，无需暂停（空闲状态下暂停会抛出异常）
                if (isPlaying()) {
                    super.pause();
                }
            }
        };
    }
}
