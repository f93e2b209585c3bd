/*
 * Handles a click on a channel row. The row becomes the stored active channel, every row is
 * rebound so the highlight moves, the channel plays, the EPG is refreshed, and the left panel is
 * hidden.
 */
package app.epg;

import android.view.View;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.R;
import com.brivetor.pan.database.Channel;

public final class ChannelClickListener implements View.OnClickListener {
    public final ChannelAdapter.ChannelViewHolder holder;
    public final ChannelAdapter adapter;

    public ChannelClickListener(ChannelAdapter adapter, ChannelAdapter.ChannelViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int position = holder.getAdapterPosition();
        // -1 means the holder is no longer tied to an adapter position, for example while it is
        // being removed.
        if (position == -1) return;
        Channel channel = adapter.channels.get(position);
        adapter.prefs.putInt(position, "indexChannel");
        adapter.prefs.putLong(channel.getId(), "activeChannel");
        adapter.notifyDataSetChanged();
        MainActivity.instance.playChannel(false);
        MainActivity.instance.refreshEpg();
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.instance.findViewById(R.id.LeftLayout).setVisibility(View.GONE);
            }
        });
    }
}
