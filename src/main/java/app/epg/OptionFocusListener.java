/*
 * Restyles an option row on focus change using the stored activeOption. A focused row gets the
 * highlight, an unfocused selected row gets the selected colours, and any other unfocused row
 * returns to white text with a drop shadow. These match the styles OptionAdapter uses when
 * binding.
 */
package app.epg;

import android.graphics.Color;
import android.view.View;

public final class OptionFocusListener implements View.OnFocusChangeListener {
    public final OptionAdapter adapter;
    public final OptionAdapter.OptionViewHolder holder;
    public final View itemView;

    public OptionFocusListener(OptionAdapter adapter, OptionAdapter.OptionViewHolder holder, View itemView) {
        this.adapter = adapter;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int index = this.holder.getLayoutPosition();
        // With no layout position (-1) there is no index to compare with activeOption.
        if (index == -1) return;

        long activeOption = this.adapter.settings.getLong2("activeOption", -1L);
        View v = this.itemView;
        if (hasFocus) {
            v.setBackgroundColor(Color.parseColor("#66FFC803"));
            this.holder.nameText.setTextColor(Color.WHITE);
        } else {
            if (activeOption != index) {
                v.setBackgroundColor(Color.TRANSPARENT);
                this.holder.nameText.setTextColor(Color.WHITE);
                this.holder.nameText.setShadowLayer(1.0f, 3.0f, 3.0f, Color.BLACK);
                // Returning keeps this shadow; focused and selected rows fall through and lose it.
                return;
            } else {
                v.setBackgroundColor(Color.parseColor("#FFC803"));
                this.holder.nameText.setTextColor(Color.parseColor("#B2000000"));
            }
        }
        this.holder.nameText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
    }
}
