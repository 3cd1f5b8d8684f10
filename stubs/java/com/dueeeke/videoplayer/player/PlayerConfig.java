// Stand-in for DKVideoPlayer's PlayerConfig (com.dueeeke.videoplayer, built on ijkplayer's native
// libraries; not served): the options IjkVideoView plays with.
package com.dueeeke.videoplayer.player;

public class PlayerConfig {
    boolean looping;
    boolean savingProgress;
    boolean disableAudioFocus;

    private PlayerConfig() {
    }

    public static class Builder {
        private final PlayerConfig config = new PlayerConfig();

        /** Screen rotation is left to the activity here. */
        public Builder autoRotate() {
            return this;
        }

        /** The platform player always decodes with MediaCodec. */
        public Builder enableMediaCodec() {
            return this;
        }

        /** Remembers where each URL was left and goes on from there. */
        public Builder savingProgress() {
            config.savingProgress = true;
            return this;
        }

        /** Plays without asking for audio focus. */
        public Builder disableAudioFocus() {
            config.disableAudioFocus = true;
            return this;
        }

        public Builder setLooping() {
            config.looping = true;
            return this;
        }

        public PlayerConfig build() {
            return config;
        }
    }
}
