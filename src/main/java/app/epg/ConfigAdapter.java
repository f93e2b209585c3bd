/*
 * Fills the settings menu from a JSONArray, one row per element, labelled by each element's "name"
 * field. The active row is found by comparing its position, not an id, with the stored
 * "activeConfig" value, so that value is a menu index. Each row gets a ConfigClickListener that
 * runs the matching action and a ConfigFocusListener for the focus look.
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

import org.json.JSONArray;
import org.json.JSONException;

public final class ConfigAdapter extends RecyclerView.Adapter {

    public final PrefsStore prefs;
    /**
     * Each element is a JSON object with a name. ConfigClickListener also reads an "option" array
     * from some elements.
     */
    public final JSONArray configs;

    public ConfigAdapter(Context context, JSONArray configs) {
        this.prefs = new PrefsStore(context);
        this.configs = configs;
    }

    @Override
    public final int getItemCount() {
        // A null array gives an empty list rather than an exception.
        return (configs == null ? 0 : configs.length());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.config_item, parent, false);
        ConfigViewHolder holder = new ConfigViewHolder(itemView);
        itemView.setFocusable(true);
        itemView.setOnClickListener(new ConfigClickListener(this, holder));
        itemView.setOnFocusChangeListener(new ConfigFocusListener(this, holder, itemView));
        itemView.requestFocus();
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ConfigViewHolder holder = (ConfigViewHolder) viewHolder;
        final long activeConfig = prefs.getLong2("activeConfig", -1L);

        // With activeConfig 2, only the third row is highlighted. The default -1 matches no row.
        if (activeConfig == position) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFC803"));
            holder.nameText.setTextColor(Color.parseColor("#B2000000"));
            holder.nameText.setShadowLayer(0f, 0, 0,  Color.TRANSPARENT);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.nameText.setTextColor(Color.WHITE);
            holder.nameText.setShadowLayer(1f, 3f, 3f, Color.BLACK);
        }

        try {
            holder.nameText.setText(configs.getJSONObject(position).getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final class ConfigViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;

        public ConfigViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.configName);
        }
    }
}
