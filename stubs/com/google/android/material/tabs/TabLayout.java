// Stand-in for Material's TabLayout, which no registry here serves: a horizontal row whose child
// views (declared in the layout) are its tabs; a click selects the tab and tells the listeners.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabLayout extends LinearLayout {
    private final ArrayList<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private Tab selectedTab;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    public void clearOnTabSelectedListeners() {
        selectedListeners.clear();
    }

    // Each child becomes a tab; the first one starts selected, as in the real widget.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Material's accepts only TabItem children and throws for any other view; this makes any
        // child a tab.
        super.addView(child, index, params);
        Tab tab = new Tab(child, tabs.size());
        tabs.add(tab);
        child.setFocusable(true);
        child.setOnClickListener(v -> selectTab(tab));
        if (selectedTab == null) {
            selectedTab = tab;
            child.setSelected(true);
        }
    }

    private void selectTab(Tab tab) {
        if (tab == selectedTab) {
            // Listeners run in the order they were added; Material's calls them last-added first.
            for (OnTabSelectedListener listener : selectedListeners) listener.onTabReselected(tab);
            return;
        }
        Tab previous = selectedTab;
        previous.view.setSelected(false);
        for (OnTabSelectedListener listener : selectedListeners) listener.onTabUnselected(previous);
        selectedTab = tab;
        tab.view.setSelected(true);
        for (OnTabSelectedListener listener : selectedListeners) listener.onTabSelected(tab);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final View view;
        private final int position;

        private Tab(View view, int position) {
            this.view = view;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }
}
