/*
 * Fills the category list with one name per row. The row whose id equals the stored
 * "activeClassify" is drawn in solid yellow with dark text. Each row gets a ClassifyClickListener,
 * which stores a new active category and rebinds the list, and a ClassifyFocusListener, which
 * applies the focus look. Both listeners read this adapter's prefs and category list.
 */
package app.epg;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.iptv.support.PrefsStore;

import com.brivetor.pan.R;
import com.brivetor.pan.database.Classify;

import java.util.List;

public final class ClassifyAdapter extends RecyclerView.Adapter {

    public final PrefsStore prefs;
    public final List<Classify> classifies;

    public ClassifyAdapter(Context context, List<Classify> classifies) {
        this.prefs = new PrefsStore(context);
        this.classifies = classifies;
    }

    @Override
    public final int getItemCount() {
        return classifies.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.classify_item, parent, false);
        ClassifyViewHolder holder = new ClassifyViewHolder(itemView);
        itemView.setFocusable(true);
        itemView.setOnClickListener(new ClassifyClickListener(this, holder));
        itemView.setOnFocusChangeListener(new ClassifyFocusListener(this, holder, itemView));
        itemView.requestFocus();
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ClassifyViewHolder holder = (ClassifyViewHolder) viewHolder;
        Classify classify = classifies.get(position);

        holder.nameText.setText(classify.getName());

        // Read on each bind, so after a click's notifyDataSetChanged the highlight follows the
        // newly stored id. The default is -1 when nothing is stored.
        long activeClassify = prefs.getLong2("activeClassify", -1L);

        if (activeClassify == classify.getId()) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFC803"));
            holder.nameText.setTextColor(Color.parseColor("#B2000000"));
            holder.nameText.setShadowLayer(0f, 0, 0, Color.TRANSPARENT);
        } else {
            // Both branches set background, text colour and shadow, because a recycled row may
            // still carry the active look of another category.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.nameText.setTextColor(Color.WHITE);
            holder.nameText.setShadowLayer(1f, 3f, 3f, Color.BLACK);
        }
    }

    /**
     * Caches the name view of a category row.
     */
    public final class ClassifyViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;

        public ClassifyViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.classifyName);
        }
    }
}
