/*
 * Restyles a date row when it gains or loses focus. It uses the same stored EpgDateActive index as
 * EpgDateAdapter, so an unfocused active row returns to its selected look. A focused row always
 * gets the highlight with white text, whether it is active or not.
 */
package app.epg;

import android.graphics.Color;
import android.view.View;

public final class EpgDateFocusListener implements View.OnFocusChangeListener {
    public final EpgDateAdapter dateAdapter;
    public final EpgDateAdapter.EpgDateViewHolder holder;
    public final View itemView;

    public EpgDateFocusListener(EpgDateAdapter dateAdapter, EpgDateAdapter.EpgDateViewHolder holder, View itemView) {
        this.dateAdapter = dateAdapter;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int index = this.holder.getLayoutPosition();
        // getLayoutPosition returns -1 when the holder is not laid out, so there is no index to
        // compare with the active one.
        if (index == -1) return;

        int active = dateAdapter.settings.getInt2(7, "EpgDateActive");
        View view = this.itemView;
        if (hasFocus) {
            view.setBackgroundColor(Color.parseColor("#66FFC803"));
            this.holder.weekText.setTextColor(Color.WHITE);
            this.holder.dateText.setTextColor(Color.WHITE);
        } else {
            if (index != active) {
                view.setBackgroundColor(0);
                this.holder.weekText.setTextColor(Color.WHITE);
                this.holder.dateText.setTextColor(Color.parseColor("#A8ABB2"));
                this.holder.weekText.setShadowLayer(1.0f, 3.0f, 3.0f, Color.BLACK);
                // Returns early so the drop shadow just set stays on; the other two branches fall
                // through to the line below and clear it.
                return;
            } else {
                view.setBackgroundColor(Color.parseColor("#FFC803"));
                this.holder.weekText.setTextColor(Color.parseColor("#B2000000"));
                this.holder.dateText.setTextColor(Color.parseColor("#B2000000"));
            }
        }
        this.holder.weekText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
    }
}
