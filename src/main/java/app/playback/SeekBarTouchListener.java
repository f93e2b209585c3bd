/*
 * On any touch of the bar, shows the preview view and restores the thumb image.
 */
package app.playback;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.R;

public final class SeekBarTouchListener implements View.OnTouchListener {
    public final SeekBar seekBar;
    public final View view;

    public SeekBarTouchListener(View view, SeekBar seekBar) {
        this.view = view;
        this.seekBar = seekBar;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.view.setVisibility(0);
        this.seekBar.setThumb(MainActivity.instance.getDrawable(R.drawable.seek_bar_thumb));
        // Returning false leaves the event unconsumed, so the SeekBar still handles the drag
        // itself.
        return false;
    }
}
