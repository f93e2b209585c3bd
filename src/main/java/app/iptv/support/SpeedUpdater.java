/*
 * Shows a download speed in the activity's speed TextView on the UI thread. With speedKb 12 and
 * remainder 6 it reads 12.6 kb/s, where remainder is SpeedMonitor's single decimal digit.
 */
package app.iptv.support;

import android.widget.TextView;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.R;

public final class SpeedUpdater implements Runnable {
    public final long speedKb;
    public final long remainder;

    public SpeedUpdater(long speedKb, long remainder) {
        this.speedKb = speedKb;
        this.remainder = remainder;
    }

    @Override
    public void run() {
        TextView speedView = (TextView) MainActivity.instance.findViewById(R.id.speed);
        speedView.setText("" + this.speedKb + "." + this.remainder + " kb/s");
    }
}
