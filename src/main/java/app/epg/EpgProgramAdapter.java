/*
 * Lists EPG programs in a RecyclerView, one row per entry, showing its HH:mm time range and its
 * name. Each bind first resets the row to the default look. It then restyles the row by comparing
 * the current time with the program's start and stop and, for past programs, by whether the active
 * source allows catch-up. The program whose id equals the stored activeProgram overrides all of
 * that with the selected look. EpgProgramClickListener writes that id and EpgProgramFocusListener
 * reads it to restore rows when they lose focus.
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
import com.brivetor.pan.config.SourceConfig;
import com.brivetor.pan.database.EPG;
import com.brivetor.pan.database.Source;

import app.iptv.support.PrefsStore;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.List;

public final class EpgProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final PrefsStore settings;
    public final List<EPG> programs;

    /**
     * The list is kept as given; the click and focus listeners index into it with holder
     * positions, so its order must match the displayed rows.
     */
    public EpgProgramAdapter(MainActivity activity, List programs) {
        super();
        this.settings = new PrefsStore(activity);
        this.programs = programs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_program_item, parent, false);
        final EpgProgramViewHolder holder = new EpgProgramViewHolder(itemView);
        itemView.setFocusable(true);
        itemView.setOnClickListener(new EpgProgramClickListener(this, holder));
        itemView.setOnFocusChangeListener(new EpgProgramFocusListener(this, holder, itemView));
        itemView.requestFocus();
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EpgProgramViewHolder holder = (EpgProgramViewHolder) viewHolder;
        EPG epg = this.programs.get(position);
        long startTime = epg.getStart();
        long stopTime = epg.getStop();
        // SimpleDateFormat.format treats the long as epoch milliseconds and renders it in the
        // device's default time zone.
        Format formatter = new SimpleDateFormat("HH:mm");
        String timeRange = formatter.format(startTime) + " - " + formatter.format(stopTime);
        TextView timeTextView = holder.timeText;
        timeTextView.setText(timeRange);
        String programName = epg.getProgram();
        TextView programTextView = holder.programText;
        programTextView.setText(programName);
        programTextView.setSelected(true);
        Long currentTime = System.currentTimeMillis();

        // Defaults come first because a recycled row may still carry another program's colours,
        // label and background.
        timeTextView.setTextColor(Color.parseColor("#CDD0D6"));
        programTextView.setTextColor(Color.parseColor("#A8ABB2"));
        TextView playseekTextView = holder.playseekText;
        playseekTextView.setTextColor(Color.parseColor("#9A00FFFF"));
        // 8 is View.GONE; the label stays hidden unless one of the branches below shows it.
        playseekTextView.setVisibility(8);

        View v = holder.itemView;
        v.setBackgroundColor(Color.TRANSPARENT);
        playseekTextView.setBackgroundColor(Color.parseColor("#3400FFFF"));

        if (currentTime > stopTime) {
            // Past program: mark it as replayable when the source supports catch-up
            Source activeSource = MainActivity.instance.activeSource;
            // With no active source, or one without a playseek key or /PLTV/ in its url, a past
            // program shows no label.
            if (activeSource != null && ((SourceConfig.parse(activeSource.getConfig())).containsKey("playseek") || activeSource.getUrl().contains("/PLTV/"))) {
                playseekTextView.setText("可回看");
                playseekTextView.setVisibility(0);
            }
            timeTextView.setTextColor(Color.parseColor("#CDD0D6"));
            programTextView.setTextColor(Color.WHITE);
        } else {
            // The comparisons are strict. Example: start 1000, stop 2000 and now 2000 fail both
            // tests, so the row keeps the default upcoming style.
            if (currentTime > startTime && currentTime < stopTime) {
                v.setBackgroundColor(Color.parseColor("#4DFEDE02"));
                timeTextView.setTextColor(Color.WHITE);
                programTextView.setTextColor(Color.WHITE);
                playseekTextView.setText("正在播");
                playseekTextView.setVisibility(0);
                playseekTextView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // Id of the program last chosen for replay; -1 when none has been chosen.
        long activeProgramId = this.settings.getLong2("activeProgram", -1L);
        // Checked last, so it overrides the past or current styling. Only the label's text and
        // colours change here; its visibility stays as set above, so on an upcoming program 回看中
        // stays hidden.
        if (epg.getId() == activeProgramId) {
            v.setBackgroundColor(Color.parseColor("#FEDE02"));
            timeTextView.setTextColor(Color.parseColor("#B2000000"));
            programTextView.setTextColor(Color.parseColor("#B2000000"));
            playseekTextView.setTextColor(Color.parseColor("#B2000000"));
            playseekTextView.setBackgroundColor(Color.parseColor("#ffffff"));
            playseekTextView.setText("回看中");
        }
    }

    @Override
    public int getItemCount() {
        return this.programs.size();
    }

    /**
     * Holds the time, label and name text views found by id in epg_program_item.
     */
    public final class EpgProgramViewHolder extends RecyclerView.ViewHolder {
        public final TextView timeText;
        public final TextView playseekText;
        public final TextView programText;

        public EpgProgramViewHolder(View itemView) {
            super(itemView);
            this.timeText = itemView.findViewById(R.id.time);
            this.playseekText = itemView.findViewById(R.id.playseek);
            this.programText = itemView.findViewById(R.id.program);
        }
    }
}
