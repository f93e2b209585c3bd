/*
 * Runs the action of a settings item, chosen by its position in the menu rather than by its JSON
 * content. It first hides the select and option panels. Then position 0 shows a source list, 1 and
 * 2 show an option list from the item's "option" array, 4 toggles a manage panel with tabs, 5
 * toggles video info, 6 checks for an update, and 7 toggles an about page. In every case the
 * position is then stored as "activeConfig", all menu rows are rebound, and focus is put back on
 * the clicked row.
 */
package app.epg;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.UpdateChecker;

import com.google.android.material.tabs.TabLayout;
import com.brivetor.pan.MainActivity;
import com.brivetor.pan.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigClickListener implements View.OnClickListener {
    public final ConfigAdapter.ConfigViewHolder holder;
    public final ConfigAdapter adapter;

    public ConfigClickListener(ConfigAdapter adapter, ConfigAdapter.ConfigViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int position = holder.getLayoutPosition();
        try {
            // Fetched first, so a bad index throws JSONException before any panel changes. The
            // catch then skips the action, but the position is still stored below.
            final JSONObject object = adapter.configs.getJSONObject(position);
            View select = MainActivity.instance.findViewById(R.id.selectLayout);
            View option = MainActivity.instance.findViewById(R.id.optionLayout);

            // Both panels are hidden first so that only the one chosen below, if any, is visible.
            // A position with no case, such as 3, just hides both.
            select.setVisibility(View.GONE);

            option.setVisibility(View.GONE);

            switch (position) {
                case 0: {
                    JSONArray sourceJson = MainActivity.instance.buildSourceJson();
                    // A null source list leaves the select panel hidden.
                    if (sourceJson != null) {
                        select.setVisibility(View.VISIBLE);
                        MainActivity.instance.refreshSelectList(sourceJson);
                    }
                    break;
                }
                case 1:
                case 2: {
                    option.setVisibility(View.VISIBLE);
                    // Clears the stored option choice to -1 before the option list is replaced.
                    adapter.prefs.putLong(-1, "activeOption");
                    MainActivity activity = MainActivity.instance;
                    JSONArray options = object.getJSONArray("option");
                    OptionAdapter optionAdapter = activity.optionAdapter;
                    // The option adapter is made once and kept on MainActivity. Later clicks swap
                    // its array and rebind instead of building a new adapter.
                    if (optionAdapter != null) {
                        optionAdapter.options = options;
                        optionAdapter.notifyDataSetChanged();
                    } else {
                        // On first use the list gets its layout manager, and the new adapter is
                        // saved on the activity in the same statement that attaches it.
                        RecyclerView optionList = activity.findViewById(R.id.option);
                        optionList.setLayoutManager(new LinearLayoutManager(activity));
                        optionList.setAdapter(activity.optionAdapter = new OptionAdapter(activity, options));
                    }
                    break;
                }
                case 4: {
                    View manage = MainActivity.instance.findViewById(R.id.ManageLayout);
                    MainActivity.instance.toggleVisibility(manage);

                    TabLayout tabLayout = MainActivity.instance.findViewById(R.id.tabLayout);

                    TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {}

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            int position = tab.getPosition();

                            View local = MainActivity.instance.findViewById(R.id.localManage);
                            View network = MainActivity.instance.findViewById(R.id.networkManage);

                            // Tab 0 shows local management; every other tab shows network
                            // management.
                            if (position == 0) {
                                local.setVisibility(View.VISIBLE);
                                network.setVisibility(View.GONE);
                            } else {
                                network.setVisibility(View.VISIBLE);
                                local.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {}
                    };

                    // Each click makes a new listener, so the one of an earlier click is dropped.
                    tabLayout.clearOnTabSelectedListeners();
                    tabLayout.addOnTabSelectedListener(listener);
                    break;
                }
                case 5: {
                    // Posted to the UI thread. onClick already runs there, so this only defers the
                    // toggle until after this click is handled.
                    MainActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            View videoInfo = MainActivity.instance.findViewById(R.id.VideoInfo);
                            MainActivity.instance.toggleVisibility(videoInfo);
                        }
                    });
                    break;
                }
                case 6: {
                    UpdateChecker updateChecker = new UpdateChecker();
                    // A fresh checker is created on every click.
                    updateChecker.checkForUpdate(true);
                    break;
                }
                case 7: {
                    WebView about = MainActivity.instance.findViewById(R.id.about);
                    MainActivity.instance.toggleVisibility(about);
                    // The bundled page is loaded on every click, whichever way the toggle went.
                    about.loadUrl("file:///android_asset/web/about.html");
                    WebSettings webSettings = about.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached even after a JSONException, so the clicked row becomes the highlighted one in
        // every case.
        adapter.prefs.putLong(position, "activeConfig");
        adapter.notifyDataSetChanged();
        RecyclerView configList = MainActivity.instance.findViewById(R.id.config);
        // After 100 ms the rebind has run, and focus goes back to the clicked row.
        configList.postDelayed(new Runnable() {
            @Override
            public void run() {
                configList.getChildAt(position).requestFocus();
            }
        }, 100);
    }
}
