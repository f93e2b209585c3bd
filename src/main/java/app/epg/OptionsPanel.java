/*
 * RecyclerView adapter that shows each entry of a JSON options array as a focusable text row.
 * onCreateViewHolder builds the row and attaches the click and focus listeners. onBindViewHolder
 * reads the entry at the row's position and paints the active one in the highlight style. The
 * array is read at bind time, so a change to options shows only after the rows are bound again.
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

/**
 * Adapter for the selection list. options holds objects with a "name", a "value" and, for the
 * chosen one, "active" true; the active row is highlighted.
 */
public final class OptionsPanel extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final PrefsStore settings;
    public JSONArray options;

    public OptionsPanel(MainActivity activity, JSONArray options) {
        this.settings = new PrefsStore(activity);
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_item, parent, false);
        final OptionsPanelHolder holder = new OptionsPanelHolder(itemView);
        itemView.setFocusable(true);
        itemView.setOnClickListener(new SelectOptionClickListener(this, holder));
        itemView.setOnFocusChangeListener(new BackgroundFocusListener(itemView));
        itemView.requestFocus();
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OptionsPanelHolder holder = (OptionsPanelHolder) viewHolder;
        // An entry without "name" is logged and keeps the row's previous text.
        try {
            JSONObject option = this.options.getJSONObject(position);
            holder.nameText.setText(option.getString("name"));
            // optBoolean treats a missing "active" key as false, so an entry without it is drawn
            // as inactive.
            if (option.optBoolean("active")) {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFC803"));
                holder.nameText.setTextColor(Color.parseColor("#B2000000"));
                holder.nameText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                holder.nameText.setTextColor(Color.WHITE);
                holder.nameText.setShadowLayer(1.0f, 3.0f, 3.0f, Color.BLACK);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null array shows an empty list instead of failing.
        if (this.options == null) return 0;
        return this.options.length();
    }

    public final class OptionsPanelHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per row, so binding does not search the view tree again.
         */
        public final TextView nameText;

        public OptionsPanelHolder(View v) {
            super(v);
            this.nameText = v.findViewById(R.id.optionName);
        }
    }
}
