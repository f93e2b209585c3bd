/*
 * Drives the playback seek bar while it is dragged. Each progress change cancels pending handler
 * message 2, keeps the preview view over the thumb, writes the position's time to both labels, and
 * pulls progress back to threshold unless secondary progress has reached the maximum. Releasing
 * the bar reschedules messages 2 and 3 and stores a start time, plus a stop two hours later, in
 * the activity's settings.
 */
package app.playback;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivetor.pan.MainActivity;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;
    public final TextView endLabel;
    public final View previewView;
    public final TextView startLabel;
    public final int threshold;
    public final String timePrefix;
    public final SeekBar seekBar;

    public SeekBarChangeListener(MainActivity activity, View previewView, TextView startLabel, TextView endLabel, int threshold, SeekBar seekBar, String timePrefix) {
        this.activity = activity;
        this.previewView = previewView;
        this.startLabel = startLabel;
        this.endLabel = endLabel;
        this.threshold = threshold;
        this.seekBar = seekBar;
        this.timePrefix = timePrefix;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.activity.handler.removeMessages(2);
        if (this.previewView.getVisibility() == 0) {
            int width = this.previewView.getWidth();
            Drawable thumb = seekBar.getThumb();
            Rect bounds = thumb.getBounds();
            // Keep the preview centred over the thumb
            float offset = (thumb.getIntrinsicWidth() / 10 - width) / 2 + bounds.left;
            this.previewView.setX(seekBar.getX() + offset);
        }
        String formatTime = MainActivity.formatTime(progress);
        this.startLabel.setText(formatTime);
        this.endLabel.setText(formatTime);
        // Example: with threshold 50 and secondary progress 70 of max 100, progress 60 is reset to
        // 50; setProgress calls this method again with 50, which passes the check.
        if (progress <= this.threshold || this.seekBar.getSecondaryProgress() == this.seekBar.getMax()) {
            return;
        }
        this.seekBar.setProgress(this.threshold);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.handler.removeMessages(2);
        this.activity.handler.removeMessages(3);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        long time;
        this.activity.handler.sendEmptyMessageDelayed(2, 5000L);
        this.activity.handler.sendEmptyMessageDelayed(3, 1000L);
        String dateTime = this.timePrefix + MainActivity.formatTime(seekBar.getProgress());
        // The prefix plus the formatted progress must fit yyyyMMddHH:mm:ss for the parse to yield
        // a time.
        time = new SimpleDateFormat("yyyyMMddHH:mm:ss").parse(dateTime, new ParsePosition(0)).getTime();
        this.activity.settings.putLong(time, "start");
        // 7,200,000 ms is two hours after the chosen start.
        this.activity.settings.putLong(time + 7200000, "stop");
    }
}
