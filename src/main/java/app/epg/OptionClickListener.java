/*
 * Handles a click on an option row. It stores the position as activeOption, shows the selection
 * panel and, for some options of the current activeConfig group, fills that panel from the
 * option's "option" array. It then redraws the option list and, after a 100 ms delay, moves focus
 * back to the clicked row.
 */
package app.epg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class OptionClickListener implements View.OnClickListener {
    public final OptionAdapter adapter;
    public final OptionAdapter.OptionViewHolder holder;

    public OptionClickListener(OptionAdapter adapter, OptionAdapter.OptionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View s) {
        int position = this.holder.getLayoutPosition();
        // Stored before the refresh so onBindViewHolder restyles this row as selected.
        this.adapter.settings.putLong(position, "activeOption");
        long optionType = this.adapter.settings.getLong2("activeConfig", -1L);
        try {
            JSONObject result = this.adapter.options.getJSONObject(position);
            MainActivity.instance.findViewById(R.id.selectLayout).setVisibility(View.VISIBLE);
            // Only some options of each config group open a selection list
            if ((int) optionType != 1) {
                // Group 2 opens a list for positions 0 to 4 and group 1, below, for positions 0, 1
                // and 3. With group 1, a click on position 2 only shows the panel without
                // refreshing it.
                if ((int) optionType == 2) {
                    if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
                        // getJSONArray throws if "option" is missing; the catch prints it, and the
                        // refresh and focus restore below still run.
                        MainActivity.instance.refreshSelectList(result.getJSONArray("option"));
                    }
                }
            } else if (position == 0 || position == 1 || position == 3) {
                MainActivity.instance.refreshSelectList(result.getJSONArray("option"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.adapter.notifyDataSetChanged();
        RecyclerView recyclerView = MainActivity.instance.findViewById(R.id.option);
        // Restore focus on the clicked item after the list is redrawn
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.getChildAt(position).requestFocus();
            }
        }, 100L);
    }
}
