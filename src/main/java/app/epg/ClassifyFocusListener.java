/*
 * Recolours a category row when it gains or loses focus. It is translucent yellow while focused,
 * and solid yellow with dark text for the stored active category. Otherwise it is transparent with
 * white text and a shadow.
 */
package app.epg;

import android.graphics.Color;
import android.view.View;

import com.brivetor.pan.database.Classify;

public final class ClassifyFocusListener implements View.OnFocusChangeListener {
    public final ClassifyAdapter.ClassifyViewHolder holder;
    public final View itemView;
    public final ClassifyAdapter adapter;

    public ClassifyFocusListener(ClassifyAdapter adapter, ClassifyAdapter.ClassifyViewHolder holder, View itemView) {
        this.adapter = adapter;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The layout position matches what is drawn on screen, even while an adapter update is
        // still pending.
        int position = holder.getLayoutPosition();
        // -1: the holder has no position
        if (position == -1) return;

        Classify classify = adapter.classifies.get(position);
        // Fetched on each focus change, so it reflects the latest click.
        final long activeClassify = adapter.prefs.getLong2("activeClassify", -1L);

        if (hasFocus) {
            itemView.setBackgroundColor(Color.parseColor("#66FFC803"));
            holder.nameText.setTextColor(Color.WHITE);
        } else if (activeClassify == classify.getId()) {
            itemView.setBackgroundColor(Color.parseColor("#FFC803"));
            holder.nameText.setTextColor(Color.parseColor("#B2000000"));
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.nameText.setTextColor(Color.WHITE);
            holder.nameText.setShadowLayer(1f, 3f, 3f, Color.BLACK);
            // The early return keeps the shadow. The focused and active looks fall through to
            // clear it.
            return;
        }
        holder.nameText.setShadowLayer(0f, 0, 0, Color.TRANSPARENT);
    }
}
