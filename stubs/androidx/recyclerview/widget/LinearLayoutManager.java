// Stand-in for androidx's LinearLayoutManager, which no registry here serves: only the vertical
// list made from a Context; the stand-in RecyclerView stacks its rows itself.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
