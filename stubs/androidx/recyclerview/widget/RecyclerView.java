// Stand-in for androidx's RecyclerView, which no registry here serves: a vertical list that keeps
// one bound row per item as its direct children and scrolls to show a given or focused row. As in
// the library, a new adapter or a data change binds the rows on the next layout, not at once,
// and leaves the rows' adapter positions unknown until then.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;
    private LayoutManager layoutManager;
    private int pendingPosition = -1;
    private boolean dataChanged;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layout) {
        // The manager is kept but never consulted. The library lays out nothing without one, while
        // this list shows its rows anyway.
        layoutManager = layout;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.recyclerView = null;
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        dataChanged = adapter != null;
        if (adapter != null) adapter.recyclerView = this;
        requestLayout();
    }

    /** Scrolls the least amount that shows the row at position, after the next layout. */
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // A row not laid out yet is shown after the next layout.
        if (isLayoutRequested() || getHeight() == 0) pendingPosition = indexOfChild(child);
        else show(child);
    }

    // Rows keep their natural height; the list shows the part its own height allows.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) rebind();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        int maxScroll = count == 0 ? 0 : Math.max(0, getChildAt(count - 1).getBottom() + getPaddingBottom() - getHeight());
        if (getScrollY() > maxScroll) scrollTo(0, maxScroll);
        if (pendingPosition >= 0 && pendingPosition < count) show(getChildAt(pendingPosition));
        pendingPosition = -1;
    }

    private void show(View row) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int top = row.getTop() - getPaddingTop();
        if (top < getScrollY()) {
            scrollTo(0, top);
        } else if (top + row.getHeight() > getScrollY() + height) {
            scrollTo(0, top + row.getHeight() - height);
        }
    }

    // Adds or removes rows to match the item count, then binds every row to its position.
    private void rebind() {
        dataChanged = false;
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1).position = -1;
            removeViewAt(holders.size());
        }
        while (holders.size() < count) {
            // viewType is always 0, because this Adapter has no getItemViewType for the library to
            // call per position.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.owner = this;
            holders.add(holder);
            addView(holder.itemView);
        }
        // Every item gets a bound row, on screen or not; the library binds only the visible rows
        // and recycles them.
        for (int i = 0; i < count; i++) {
            holders.get(i).position = i;
            adapter.onBindViewHolder(holders.get(i), i);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView == null) return;
            recyclerView.dataChanged = true;
            recyclerView.requestLayout();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position = -1;
        private RecyclerView owner;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        // As in the library, a data change leaves the adapter position unknown until the next layout.
        public final int getAdapterPosition() {
            if (owner != null && owner.dataChanged) return -1;
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }
}
