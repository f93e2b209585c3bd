/*
 * Recolours a settings row when focus changes. It is translucent yellow when focused, and solid
 * yellow with dark text when its position equals the stored activeConfig. Otherwise it is
 * transparent with a shadow.
 */
package app.epg;

import android.graphics.Color;
import android.view.View;

public final class ConfigFocusListener implements View.OnFocusChangeListener {
    public final ConfigAdapter.ConfigViewHolder holder;
    public final View itemView;
    public final ConfigAdapter adapter;

    public ConfigFocusListener(ConfigAdapter adapter, ConfigAdapter.ConfigViewHolder holder, View itemView) {
        this.adapter = adapter;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Compared with activeConfig as a menu index, the same way ConfigAdapter and
        // ConfigClickListener treat it.
        int position = holder.getLayoutPosition();
        final long activeConfig = adapter.prefs.getLong2("activeConfig", -1L);
        if (hasFocus) {
            itemView.setBackgroundColor(Color.parseColor("#66FFC803"));
            holder.nameText.setTextColor(Color.WHITE);
        } else if (activeConfig == position) {
            itemView.setBackgroundColor(Color.parseColor("#FFC803"));
            holder.nameText.setTextColor(Color.parseColor("#B2000000"));
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.nameText.setShadowLayer(1f, 3f, 3f, Color.BLACK);
            // Returns early, so only the other two looks clear the shadow.
            return;
        }
        holder.nameText.setShadowLayer(0f, 0, 0, Color.TRANSPARENT);
    }
}
