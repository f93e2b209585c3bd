/*
 * Applies the choice clicked in the selection list. The stored activeConfig picks the group, and
 * within groups 1 and 2 the stored activeOption picks the setting; the clicked object's "value"
 * supplies the new value. Group 0 switches the current channel's active source, group 2 writes
 * app-wide preferences, and group 1 writes per-source player settings into the active source's
 * config and saves it. After a handled choice the list is redrawn and focus returns to the clicked
 * row. The early returns skip both.
 */
package app.epg;

import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.R;
import com.brivetor.pan.config.PlayerSettings;
import com.brivetor.pan.config.SourceConfig;
import com.brivetor.pan.database.Source;
import com.brivetor.pan.database.greenDao.SourceDao;

import app.iptv.support.PrefsStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SelectOptionClickListener implements View.OnClickListener {
    /**
     * Typed OptionsPanel despite its name; its settings and options are read on each click.
     */
    public final OptionsPanel adapter;
    public final OptionsPanel.OptionsPanelHolder holder;

    public SelectOptionClickListener(OptionsPanel adapter, OptionsPanel.OptionsPanelHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View s) {
        try {
            int position = this.holder.getLayoutPosition();
            PrefsStore settings = this.adapter.settings;

            long option = settings.getLong2("activeConfig", -1L);
            // activeOption is the position OptionClickListener stored. A -1 or any other unmatched
            // value hits no case, so nothing changes but the list is still redrawn.
            long activeIndex = settings.getLong2("activeOption", -1L);

            JSONObject optionObject = this.adapter.options.getJSONObject(position);
            PlayerSettings config;
            switch ((int) option) {
                case 0: {
                    // Switch the active source of the current channel
                    long value = Long.parseLong(optionObject.getString("value"));
                    long activeChannel = settings.getLong2("activeChannel", -1L);
                    // With no channel chosen, the method leaves without touching sources or the
                    // list.
                    if (activeChannel == -1L) return;

                    List<Source> sources = MainActivity.instance.daoSession.getSourceDao().queryBuilder().where(SourceDao.Properties.Pid.eq(activeChannel)).list();
                    for (Source source : sources) {
                        // Every source of the channel is rewritten: the one whose id equals value
                        // becomes active and all others inactive. If no id matches, none is left
                        // active.
                        source.setActive(source.getId() == value);
                    }
                    // updateInTx writes all the changed rows in one greenDAO transaction.
                    MainActivity.instance.daoSession.getSourceDao().updateInTx(sources);
                    // Rebuilt from the updated rows, so the list shows the new active source.
                    JSONArray channelList = MainActivity.instance.buildSourceJson();
                    MainActivity.instance.refreshSelectList(channelList);
                    MainActivity.instance.playChannel(false);
                    break;
                }
                case 2: {
                    // Group 2 is app-wide. activeOption 0 sets model, 1 clock, 2 speed, 3
                    // loadSpeed and 4 timeout.
                    switch ((int) activeIndex) {
                        case 0: {
                            settings.putInt(optionObject.getInt("value"), "model");
                            break;
                        }
                        case 3: {
                            boolean loadSpeed = optionObject.getBoolean("value");
                            // loadSpeed is written straight to the "AppConfig" shared preferences
                            // with a synchronous commit, not through PrefsStore.
                            SharedPreferences.Editor editor = settings.context.getSharedPreferences("AppConfig", 0).edit();
                            editor.putBoolean("loadSpeed", loadSpeed);
                            editor.commit();
                            break;
                        }
                        case 4: {
                            settings.putInt(optionObject.getInt("value"), "timeout");
                            break;
                        }
                        case 1: {
                            // The pending handler message is removed before the new clock value is
                            // stored; applyClockView then runs with it.
                            MainActivity.instance.handler.removeMessages(4);
                            settings.putInt(optionObject.getInt("value"), "clock");
                            MainActivity.instance.applyClockView();
                            break;
                        }
                        case 2: {
                            // The same order as for the clock: remove the pending message, store
                            // speed, then call applySpeedView.
                            MainActivity.instance.handler.removeMessages(6);
                            settings.putInt(optionObject.getInt("value"), "speed");
                            MainActivity.instance.applySpeedView();
                            break;
                        }
                    }
                    break;
                }
                case 1: {
                    // Group 1 changes the active source's config: activeOption 0 sets aspect, 1
                    // decoder and 3 deinterlace, and 2 has no case. Each case needs a video view
                    // and an active source, or it returns without the redraw.
                    switch ((int) activeIndex) {
                        case 3: {
                            if (MainActivity.instance.videoView == null) return;
                            if (MainActivity.instance.activeSource == null) return;

                            String value = optionObject.getString("value");
                            // Deinterlace is only saved in the source's config; nothing here
                            // passes it to the running player.
                            config = SourceConfig.parse(MainActivity.instance.activeSource.getConfig());
                            config.put("deinterlace", value);
                            MainActivity.instance.activeSource.setConfig(config.toJson());
                            MainActivity.instance.daoSession.getSourceDao().save(MainActivity.instance.activeSource);
                            break;
                        }
                        case 0: {
                            if (MainActivity.instance.videoView == null) return;
                            if (MainActivity.instance.activeSource == null) return;

                            int value = optionObject.getInt("value");
                            // Aspect is written both as a global preference and into this source's
                            // config, then applied to the view at once.
                            settings.putInt(value, "aspect");

                            config = SourceConfig.parse(MainActivity.instance.activeSource.getConfig());
                            config.put("aspect", value);
                            MainActivity.instance.activeSource.setConfig(config.toJson());
                            MainActivity.instance.daoSession.getSourceDao().save(MainActivity.instance.activeSource);
                            MainActivity.instance.videoView.setAspectRatio(value);
                            break;
                        }
                        case 1: {
                            if (MainActivity.instance.videoView == null) return;
                            if (MainActivity.instance.activeSource == null) return;

                            int value = optionObject.getInt("value");
                            // The decoder goes into the activity's activeConfig object, which is
                            // serialized whole into the source. The other cases re-parse the
                            // source's stored config instead.
                            MainActivity.instance.activeConfig.put("decoder", value);
                            MainActivity.instance.activeSource.setConfig(MainActivity.instance.activeConfig.toJson());
                            MainActivity.instance.daoSession.getSourceDao().save(MainActivity.instance.activeSource);
                            // The channel is replayed after the source is saved.
                            MainActivity.instance.playChannel(false);
                            break;
                        }
                    }
                    break;
                }
            }

            // Reached after every handled case, and also for unmatched indices.
            this.adapter.notifyDataSetChanged();
            RecyclerView recyclerView = MainActivity.instance.findViewById(R.id.select);
            // Restore focus on the clicked item after the list is redrawn
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getChildAt(position).requestFocus();
                }
            }, 100L);
        } catch (JSONException e) {
            // JSON errors are printed. The redraw and focus restore are skipped because they sit
            // inside the try.
            e.printStackTrace();
        }
    }
}
