/*
 * Shows EPG dates from a JSON array in a RecyclerView, reading a "week" and a "date" string from
 * each entry. Each row is styled by whether its position equals the stored EpgDateActive index.
 * EpgDateFocusListener reads the same index, so when an unfocused row loses focus it gets back the
 * look this adapter gives it. An entry whose date text contains 今天 gets coloured text when it is
 * not the active one. Clicks go to EpgDateClickListener, which receives this adapter and the row's
 * holder.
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

public final class EpgDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Built from the activity; read on every bind and by the focus listener to find the active
     * date index.
     */
    public final PrefsStore settings;
    public final JSONArray dates;

    public EpgDateAdapter(MainActivity activity, JSONArray dates) {
        this.settings = new PrefsStore(activity);
        this.dates = dates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_date_item, parent, false);
        int parentHeight = parent.getHeight();
        System.out.println(parentHeight);

        final EpgDateViewHolder holder = new EpgDateViewHolder(itemView);
        itemView.setFocusable(true);
        itemView.setOnClickListener(new EpgDateClickListener(this, holder));
        itemView.setOnFocusChangeListener(new EpgDateFocusListener(this, holder, itemView));
        itemView.requestFocus();
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EpgDateViewHolder holder = (EpgDateViewHolder) viewHolder;
        TextView weekTextView = holder.weekText;
        TextView dateTextView = holder.dateText;

        String weekText, dateText;
        // On a malformed entry the method returns before any text or colour is set, so a recycled
        // row keeps the text and style of whatever entry it showed before.
        try {
            JSONObject date = (JSONObject) this.dates.get(position);
            weekText = date.getString("week");
            dateText = date.getString("date");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        weekTextView.setText(weekText);
        dateTextView.setText(dateText);
        // Read fresh on every bind, so after the active index changes the adapter must be notified
        // before rows restyle.
        int activeIndex = this.settings.getInt2(7, "EpgDateActive");
        View itemView = holder.itemView;
        if (position == activeIndex) {
            itemView.setBackgroundColor(Color.parseColor("#FFC803"));
            weekTextView.setTextColor(Color.parseColor("#B2000000"));
            dateTextView.setTextColor(Color.parseColor("#B2000000"));
            weekTextView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
            weekTextView.setTextColor(Color.WHITE);
            dateTextView.setTextColor(Color.parseColor("#CDD0D6"));
            weekTextView.setShadowLayer(1.0f, 3.0f, 3.0f, Color.BLACK);
        }
        // Today's entry is highlighted unless it is already the selected one
        if (dateText.contains("今天") && position != activeIndex) {
            // Example: with the active index at 2, a 今天 row at position 0 gets on its text the
            // colour the selected row uses for its background.
            weekTextView.setTextColor(Color.parseColor("#FFC803"));
            dateTextView.setTextColor(Color.parseColor("#FFC803"));
        }
    }

    @Override
    public int getItemCount() {
        return this.dates.length();
    }

    /**
     * Holds the week and date text views found by id in epg_date_item; the listeners reach them
     * through this holder.
     */
    public final class EpgDateViewHolder extends RecyclerView.ViewHolder {
        public final TextView weekText;
        public final TextView dateText;

        public EpgDateViewHolder(View itemView) {
            super(itemView);
            this.weekText = itemView.findViewById(R.id.week);
            this.dateText = itemView.findViewById(R.id.date);
        }
    }
}
