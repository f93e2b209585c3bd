/*
 * Starts catch-up playback of a clicked EPG program. When the active source allows seeking, it
 * stores the program's start and stop times. If the program has already begun, it also plays the
 * channel, records the program as the active one and redraws every row so the new selection shows.
 */
package app.epg;

import android.view.View;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.config.SourceConfig;
import com.brivetor.pan.database.EPG;
import com.brivetor.pan.database.Source;

public final class EpgProgramClickListener implements View.OnClickListener {
    public final EpgProgramAdapter adapter;
    public final EpgProgramAdapter.EpgProgramViewHolder holder;

    public EpgProgramClickListener(EpgProgramAdapter adapter, EpgProgramAdapter.EpgProgramViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View s) {
        Source source = MainActivity.instance.activeSource;
        // Without an active source the click does nothing.
        if (source == null) return;
        // Seeking into a program needs a playseek config or a PLTV url
        if (SourceConfig.parse(source.getConfig()).containsKey("playseek") || source.getUrl().contains("/PLTV/")) {
            int position = this.holder.getLayoutPosition();
            EpgProgramAdapter adapter = this.adapter;
            EPG epg = adapter.programs.get(position);
            long startTime = epg.getStart();
            long stopTime = epg.getStop();
            // Start and stop are stored even for a program that has not begun, though nothing
            // plays in that case.
            adapter.settings.putLong(startTime, "start");
            adapter.settings.putLong(stopTime, "stop");
            if (System.currentTimeMillis() > startTime) {
                // Runs only after start and stop are written above.
                MainActivity.instance.playChannel(true);
                adapter.settings.putLong(epg.getId(), "activeProgram");
                // A full refresh is needed because the previously active row must also lose its
                // selected look.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
