/*
 * Shows or hides the seek bar's preview view and thumb as focus moves. Gaining focus reschedules
 * handler message 3 for one second later and stores the progress time as start. Losing focus hides
 * the view with GONE (8), clears the thumb and leaves the stored times unchanged.
 */
package app.playback;

import android.view.View;
import android.widget.SeekBar;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public final class SeekBarFocusListener implements View.OnFocusChangeListener {
    public final MainActivity activity;
    public final String timePrefix;
    public final View view;
    public final SeekBar seekBar;

    public SeekBarFocusListener(MainActivity activity, View view, SeekBar seekBar, String timePrefix) {
        this.activity = activity;
        this.view = view;
        this.seekBar = seekBar;
        this.timePrefix = timePrefix;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        long time;
        if (hasFocus) {
            this.activity.handler.removeMessages(3);
            this.view.setVisibility(0);
            this.seekBar.setThumb(MainActivity.instance.getDrawable(R.drawable.seek_bar_thumb));
            this.activity.handler.sendEmptyMessageDelayed(3, 1000L);
            // The prefix and the formatted progress together form a yyyyMMddHH:mm:ss string,
            // parsed from its first character.
            time = new SimpleDateFormat("yyyyMMddHH:mm:ss").parse(this.timePrefix + MainActivity.formatTime(this.seekBar.getProgress()), new ParsePosition(0)).getTime();
        } else {
            this.view.setVisibility(8);
            this.seekBar.setThumb(null);
            return;
        }
        // Select a two-hour window starting at the chosen time
        this.activity.settings.putLong(time, "start");
        this.activity.settings.putLong(time + 7200000, "stop");
    }
}
