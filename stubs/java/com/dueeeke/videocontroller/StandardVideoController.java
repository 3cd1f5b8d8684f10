// Stand-in for DKVideoPlayer's StandardVideoController (com.dueeeke.videocontroller, not served): the
// layer over IjkVideoView with the title and a play/pause button.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;

public class StandardVideoController extends FrameLayout {
    private final TextView titleView;
    private final TextView playView;
    private IjkVideoView player;

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(24, 16, 24, 16);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        playView = new TextView(context);
        playView.setTextColor(Color.WHITE);
        playView.setBackgroundColor(Color.parseColor("#80000000"));
        playView.setPadding(24, 12, 24, 12);
        playView.setText("播放");
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        });
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    /** Called by IjkVideoView when it takes this controller. */
    public void setMediaPlayer(IjkVideoView player) {
        this.player = player;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setPlaying(boolean playing) {
        playView.setText(playing ? "暂停" : "播放");
    }
}
