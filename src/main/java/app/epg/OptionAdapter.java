/*
 * Shows named options from a JSON array, taking the "name" of each object. The row whose position
 * equals the stored activeOption gets the selected look. OptionClickListener writes activeOption
 * and OptionFocusListener reads it, so all three agree on which row is selected.
 */
package app.epg;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.R;

import app.iptv.support.PrefsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final PrefsStore settings;
    /**
     * Not final and may be null; getItemCount then reports zero rows.
     */
    public JSONArray options;

    public OptionAdapter(MainActivity activity, JSONArray options) {
        this.settings = new PrefsStore(activity);
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_item, parent, false);
        final OptionViewHolder holder = new OptionViewHolder(itemView);
        itemView.setFocusable(true);
        itemView.setOnClickListener(new OptionClickListener(this, holder));
        itemView.setOnFocusChangeListener(new OptionFocusListener(this, holder, itemView));
        itemView.requestFocus();
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OptionViewHolder holder = (OptionViewHolder) viewHolder;
        // -1 is the fallback when no option has been chosen; no position equals it, so every row
        // then takes the plain style.
        long optionIndex = -1L;
        long activeOption = this.settings.getLong2("activeOption", optionIndex);
        long currentIndex = (long) position;
        View itemView = holder.itemView;
        TextView optionNameTextView = holder.nameText;
        // Styling happens before the text is read, so it still applies when the name cannot be
        // read.
        if (activeOption == currentIndex) {
            itemView.setBackgroundColor(Color.parseColor("#FEDE02"));
            optionNameTextView.setTextColor(Color.parseColor("#B2000000"));
            optionNameTextView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
            optionNameTextView.setTextColor(Color.WHITE);
            optionNameTextView.setShadowLayer(1.0f, 3.0f, 3.0f, Color.BLACK);
        }
        try {
            JSONObject option = this.options.getJSONObject(position);
            String optionName = option.getString("name");
            optionNameTextView.setText(optionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (this.options == null) return 0;
        return this.options.length();
    }

    /**
     * Holds the optionName text view from option_item.
     */
    public final class OptionViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public OptionViewHolder(View v) {
            super(v);
            this.nameText = v.findViewById(R.id.optionName);
        }
    }
}
