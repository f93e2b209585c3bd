/*
 * Plays one stream address at a time on this surface and sizes the view to the chosen aspect mode.
 * setDataSource replaces any current player and prepares the new one asynchronously. onPrepared
 * then starts playback and fills the activity's info table, while onError shows the activity's
 * error text. The surface callbacks attach or detach the player's display as the surface comes and
 * goes, and onVideoSizeChanged feeds onMeasure the real video size.
 */
package com.brivetor.pan.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.R;

import java.util.Map;

/**
 * The video surface of the playback screen. Each setDataSource releases the last player and
 * prepares a new android.media.MediaPlayer for the address, sending dataHeaders when they are set.
 */
public final class ViewVideo extends SurfaceView implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Read at each setDataSource call, so headers must be set before the address is passed in.
     */
    public Map<String, String> dataHeaders;
    public MediaPlayer player;
    public String url;
    // 0 自适应, 1 16:9, 2 4:3, 3 铺满, 4 原始大小
    public int aspectRatio;
    public int videoWidth, videoHeight;

    public ViewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setDataSource(String url) {
        releasePlayer();
        this.url = url;
        // Zeroed so that onMeasure falls back to the full measured size in mode 0 until the new
        // stream reports its size.
        videoWidth = 0;
        videoHeight = 0;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        try {
            // The display is attached now only if the surface already exists; otherwise
            // surfaceCreated attaches it later, and preparing does not wait for either.
            player.setDataSource(getContext(), Uri.parse(url), dataHeaders);
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                player.setDisplay(getHolder());
            }
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to set up the source is shown the same way as a playback error.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void releasePlayer() {
        if (player != null) {
            // Frees the player's native resources; the field is nulled so the surface callbacks
            // stop using it.
            player.release();
            player = null;
        }
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        MainActivity activity = MainActivity.instance;
        activity.findViewById(R.id.loading).setVisibility(View.GONE);

        // 视频信息
        TableLayout info = activity.findViewById(R.id.info_video);
        info.removeAllViews();
        addInfo(info, "地址", url);
        addInfo(info, "分辨率", mp.getVideoWidth() + "x" + mp.getVideoHeight());

        // 加载时长
        if (activity.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).getBoolean("loadSpeed", false)) {
            // Elapsed time since the value stored as "startLoad"; the label is shown and message 5
            // is posted to the activity handler 3000 ms later.
            long time = System.currentTimeMillis() - activity.settings.getLong2("startLoad", 0L);
            TextView loadTime = activity.findViewById(R.id.loadTime);
            loadTime.setText("加载耗时：" + time + " ms");
            loadTime.setVisibility(View.VISIBLE);
            activity.handler.sendEmptyMessageDelayed(5, 3000);
        }
    }

    private void addInfo(TableLayout info, String name, String value) {
        TableRow row = new TableRow(getContext());
        TextView nameView = new TextView(getContext());
        TextView valueView = new TextView(getContext());
        nameView.setText(name + "：");
        valueView.setText(value);
        row.addView(nameView);
        row.addView(valueView);
        info.addView(row);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MainActivity activity = MainActivity.instance;
        activity.findViewById(R.id.loading).setVisibility(View.GONE);
        activity.findViewById(R.id.loadingText).setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        boolean known = videoWidth > 0 && videoHeight > 0;
        // Modes 1 and 2 use fixed ratios; every other mode uses the video's own ratio once it is
        // known, else 0, which leaves the full size.
        float ratio = aspectRatio == 1 ? 16f / 9 : aspectRatio == 2 ? 4f / 3 : known ? (float) videoWidth / videoHeight : 0;
        if (aspectRatio == 4 && known) {
            // Mode 4 never scales up: a 640x360 video in a 1920x1080 spec measures 640x360.
            width = Math.min(width, videoWidth);
            height = Math.min(height, videoHeight);
        } else if (aspectRatio != 3 && ratio > 0) {
            // Shrinks the side that would overflow: in a 1920x1080 spec with mode 2, 1920 >
            // 1080*4/3 = 1440, so the width becomes 1440; a 1080x1920 spec with a 1280x720 video
            // keeps width 1080 and sets height to 1080/1.78 ≈ 607.
            if (width > height * ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaches without releasing, so the player keeps its state and surfaceCreated can
            // reattach it.
            player.setDisplay(null);
        }
    }
}
