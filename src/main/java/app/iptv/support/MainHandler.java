/*
 * Handles the main activity's timed UI messages: ticking clocks, hiding panels and overlays, and
 * jumping to a typed channel number. It holds the activity weakly, so messages that arrive after
 * the activity is collected do nothing.
 */
package app.iptv.support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.R;
import com.brivetor.pan.database.Channel;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

public final class MainHandler extends Handler {
	public final WeakReference<MainActivity> activityRef;

	public MainHandler(MainActivity activity) {
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
		// the message.
		super(Looper.getMainLooper());
		this.activityRef = new WeakReference<>(activity);
		MainActivity current = this.activityRef.get();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		MainActivity act = this.activityRef.get();
		if (act == null) {
			return;
		}

		switch (msg.what) {
			case 1: // 面板时间
				String fmtTime = new SimpleDateFormat("yyyy 年 MM 月 dd 日 EEEE HH:mm:ss")
						.format(System.currentTimeMillis());
				TextView panelTimeTextView = act.findViewById(R.id.panelTime);
				panelTimeTextView.setText(fmtTime);
				if (panelTimeTextView.getVisibility() != View.VISIBLE) {
					break;
				}
				// Reposts itself every second only while the panel time is visible. Once it is
				// hidden, the tick stops until message 1 is sent again.
				act.handler.sendEmptyMessageDelayed(1, 1000L);
				break;
			case 2: // 隐藏面板
				View panelLayout = act.findViewById(R.id.PanelLayout);
				panelLayout.setVisibility(View.GONE);
				break;
			case 3: // 隐藏进度
				View bubbleView = act.findViewById(R.id.bubbleView);
				SeekBar seekBar = act.findViewById(R.id.seekBar);
				seekBar.setThumb(null);
				bubbleView.setVisibility(View.GONE);
				act.playChannel(true);
				break;
			case 4: // 时钟显示
				CharSequence now = DateFormat.format("HH:mm:ss", System.currentTimeMillis());
				TextView clock = act.findViewById(R.id.clock);
				clock.setText(now);
				if (clock.getVisibility() != View.VISIBLE) {
					break;
				}
				// The same one-second self-repost as message 1, stopping once the clock is hidden.
				act.handler.sendEmptyMessageDelayed(4, 1000L);
				break;
			case 5: // 加载时长
				TextView loadItme = act.findViewById(R.id.loadTime);
				loadItme.setVisibility(View.GONE);
				break;
			case 7: // 频道号码
				String channelNum;
				TextView numTextView = act.findViewById(R.id.number);
				numTextView.setVisibility(View.GONE);
				channelNum = act.channelNumberInput;
				if (channelNum == null) {
					break;
				}
				// A non-numeric entry throws NumberFormatException here, and it is not caught.
				// Example: input 12 loads channel 12, stores its classify id and 12 as the active
				// values, then plays.
				long channelNumValue = Long.parseLong(channelNum);
				if (channelNumValue > 0L) {
					Channel channelEntity = act.daoSession.getChannelDao()
							.load(channelNumValue);
					if (channelEntity != null) {
						act.settings.putLong(channelEntity.getCid(), "activeClassify");
						act.settings.putLong(channelNumValue, "activeChannel");
						act.playChannel(false);
					} else {
						act.showSnackbar(2, "频道不存在！");
					}
				} else {
					act.showSnackbar(2, "频道不存在！");
				}
				// Cleared after both the found and not-found paths, so the next entry starts a new
				// number.
				act.channelNumberInput= null;
				break;
		}
	}
}
