// Stand-in for DKVideoPlayer's IjkVideoView (com.dueeeke.videoplayer; the real one plays through
// ijkplayer's native libraries, not served): a plain video view that wraps android.widget.VideoView.
// It plays the URL set with setUrl on start(), follows the PlayerConfig (looping, saved progress,
// audio focus) and shows the StandardVideoController (title, play/pause) over the picture.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dueeeke.videocontroller.StandardVideoController;

import java.util.HashMap;
import java.util.Map;

public class IjkVideoView extends FrameLayout {
    private static final Map<String, Integer> SAVED_PROGRESS = new HashMap<>();

    private final VideoView videoView;
    private StandardVideoController controller;
    private PlayerConfig config = new PlayerConfig.Builder().build();
    private String url;
    private String title;
    private boolean started;
    private boolean pausedByLifecycle;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(config.looping);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                SAVED_PROGRESS.remove(url);
                if (controller != null) {
                    controller.setPlaying(false);
                }
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
        if (controller != null) {
            controller.setTitle(title);
        }
    }

    public void setVideoController(StandardVideoController videoController) {
        if (controller != null) {
            removeView(controller);
        }
        controller = videoController;
        controller.setMediaPlayer(this);
        controller.setTitle(title);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        config = playerConfig;
    }

    public void start() {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (!started) {
            if (config.disableAudioFocus && Build.VERSION.SDK_INT >= 26) {
                videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
            }
            videoView.setVideoURI(Uri.parse(url));
            Integer position = config.savingProgress ? SAVED_PROGRESS.get(url) : null;
            if (position != null) {
                videoView.seekTo(position);
            }
            started = true;
        }
        videoView.start();
        if (controller != null) {
            controller.setPlaying(true);
        }
    }

    public void pause() {
        if (!started) {
            return;
        }
        pausedByLifecycle = videoView.isPlaying();
        saveProgress();
        videoView.pause();
        if (controller != null) {
            controller.setPlaying(false);
        }
    }

    /** Goes on after pause() if it was playing then. */
    public void resume() {
        if (started && pausedByLifecycle) {
            pausedByLifecycle = false;
            start();
        }
    }

    public void release() {
        if (!started) {
            return;
        }
        saveProgress();
        videoView.stopPlayback();
        started = false;
        pausedByLifecycle = false;
        if (controller != null) {
            controller.setPlaying(false);
        }
    }

    /** True when the player used the back press itself; it has no full-screen mode to leave here. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isPlaying() {
        return started && videoView.isPlaying();
    }

    private void saveProgress() {
        if (config.savingProgress && url != null && videoView.getCurrentPosition() > 0) {
            SAVED_PROGRESS.put(url, videoView.getCurrentPosition());
        }
    }
}
