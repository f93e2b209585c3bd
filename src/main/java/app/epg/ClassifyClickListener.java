/*
 * Makes the clicked category active. It stores the category id and index, reloads the channel list
 * for it, rebinds the category rows, and then moves focus back to the clicked row.
 */
package app.epg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.R;

public final class ClassifyClickListener implements View.OnClickListener {
    public final ClassifyAdapter.ClassifyViewHolder holder;
    public final ClassifyAdapter adapter;

    public ClassifyClickListener(ClassifyAdapter adapter, ClassifyAdapter.ClassifyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int position = holder.getLayoutPosition();
        if (position == -1) return;
        adapter.prefs.putLong(adapter.classifies.get(position).getId(), "activeClassify");
        adapter.prefs.putInt(position, "indexClassify");
        MainActivity.instance.refreshChannels();
        adapter.notifyDataSetChanged();
        RecyclerView classifyList = MainActivity.instance.findViewById(R.id.classify);
        // The 100 ms delay lets the rebind run before focus is requested. getChildAt can return
        // null, hence the check.
        classifyList.postDelayed(new Runnable() {
            @Override
            public void run() {
                View child = classifyList.getChildAt(position);
                if (child != null) {
                    child.requestFocus();
                }
            }
        }, 100);
    }
}
