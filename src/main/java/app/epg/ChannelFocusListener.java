/*
 * Recolours a channel row when focus enters or leaves it, choosing among three looks. A focused
 * row gets translucent yellow. The stored active channel keeps the solid yellow that
 * ChannelAdapter's bind sets. Any other row turns transparent with white text and a drop shadow.
 */
package app.epg;

import android.graphics.Color;
import android.view.View;

import com.brivetor.pan.database.Channel;

public final class ChannelFocusListener implements View.OnFocusChangeListener {
    public final ChannelAdapter.ChannelViewHolder holder;
    public final View itemView;
    public final ChannelAdapter adapter;

    public ChannelFocusListener(ChannelAdapter adapter, ChannelAdapter.ChannelViewHolder holder, View itemView) {
        this.adapter = adapter;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        int position = holder.getAdapterPosition();
        // -1: the holder has no position
        if (position == -1) return;

        Channel channel = adapter.channels.get(position);
        // Read on every focus change, so a click that changed the active channel shows up straight
        // away.
        long activeChannel = adapter.prefs.getLong2("activeChannel", -1L);

        if (hasFocus) {
            itemView.setBackgroundColor(Color.parseColor("#66FFC803"));
            holder.epgText.setTextColor(Color.WHITE);
            holder.nameText.setTextColor(Color.WHITE);
        } else if (channel.getId() == activeChannel) {
            itemView.setBackgroundColor(Color.parseColor("#FFC803"));
            holder.epgText.setTextColor(Color.parseColor("#B2000000"));
            holder.nameText.setTextColor(Color.parseColor("#B2000000"));
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.epgText.setTextColor(Color.parseColor("#606266"));
            holder.nameText.setTextColor(Color.WHITE);
            holder.nameText.setShadowLayer(1f, 3f, 3f, Color.BLACK);
            // Returns early so the shadow stays on. The two branches above fall through to the
            // line that removes it.
            return;
        }
        holder.nameText.setShadowLayer(0f, 0, 0,  Color.TRANSPARENT);
    }
}
