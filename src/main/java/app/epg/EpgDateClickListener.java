/*
 * Selects an EPG date row. Its position is stored as "EpgDateActive", the programme guide is
 * refreshed for it, and the date rows are rebound. After 100 ms, focus goes back to the clicked
 * row.
 */
package app.epg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.R;

public final class EpgDateClickListener implements View.OnClickListener {
    public final EpgDateAdapter.EpgDateViewHolder holder;
    public final EpgDateAdapter adapter;

    public EpgDateClickListener(EpgDateAdapter adapter, EpgDateAdapter.EpgDateViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int position = holder.getLayoutPosition();
        // The row index is stored rather than a date value, so its meaning depends on the order of
        // the date list.
        adapter.settings.putInt(position, "EpgDateActive");
        MainActivity.instance.refreshEpg();
        adapter.notifyDataSetChanged();
        RecyclerView dateList = MainActivity.instance.findViewById(R.id.EPG_Date);
        dateList.postDelayed(new Runnable() {
            @Override
            public void run() {
                dateList.getChildAt(position).requestFocus();
            }
        }, 100);
    }
}
