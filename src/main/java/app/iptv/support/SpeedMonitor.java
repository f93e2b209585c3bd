package app.iptv.support;

import android.content.Context;
import android.net.TrafficStats;

import com.brivetor.pan.MainActivity;

import java.util.TimerTask;

/**
 * The task runs on a timer thread and posts its result to the UI thread.
 */
public final class SpeedMonitor {
	public long lastRxBytes;
	public long lastTime;
	public final Context context;
	public final TimerTask task;

	public SpeedMonitor(Context context) {
		this.context = context;
		this.lastRxBytes = 0;
		this.lastTime = 0;
		this.task = new TimerTask() {
			@Override
			public void run() {
				long rxKb = SpeedMonitor.this.getTotalRxKb();
				long now = System.currentTimeMillis();
				// Integer quotient and remainder of the received KB per second since the last run
				long speed = ((rxKb - lastRxBytes) * 1000) / (now - lastTime);
				// Example: 5 KB in 3000 ms gives speed 1 and diff 2000. On the first run lastTime
				// is 0, so the interval spans back to the epoch.
				long diff = ((rxKb - lastRxBytes) * 1000) % (now - lastTime);
				// The remainder becomes the speed's one decimal digit: 2000 of 3000 ms gives 6.
				diff = diff * 10 / (now - lastTime);
				lastTime = now;
				lastRxBytes = rxKb;
				MainActivity.instance.runOnUiThread(new SpeedUpdater(speed, diff));
			}
		};
	}

	/**
	 * Returns 0 when per-UID stats are unsupported. Otherwise it returns the device-wide received
	 * total in units of 1024 bytes.
	 */
	public long getTotalRxKb() {
		return TrafficStats.getUidRxBytes(
				this.context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED
				? 0L
				: (TrafficStats.getTotalRxBytes() / 1024L);
	}
}
