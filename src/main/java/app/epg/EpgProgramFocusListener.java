/*
 * Restyles a program row when its focus changes. A focused row gets the highlight with white time
 * text. An unfocused row goes back to transparent with grey time text, except the row whose EPG id
 * matches the stored activeProgram, which gets the selected background. The program name is set to
 * white in every case.
 */
package app.epg;

import android.graphics.Color;
import android.view.View;

import com.brivetor.pan.database.EPG;

public final class EpgProgramFocusListener implements View.OnFocusChangeListener {
    public final EpgProgramAdapter adapter;
    public final EpgProgramAdapter.EpgProgramViewHolder holder;
    public final View itemView;

    public EpgProgramFocusListener(EpgProgramAdapter adapter, EpgProgramAdapter.EpgProgramViewHolder holder, View itemView) {
        this.adapter = adapter;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public void onFocusChange(View s, boolean hasFocus) {
        int index = this.holder.getLayoutPosition();
        // -1 means the holder has no layout position, and indexing the program list with it would
        // throw.
        if (index == -1) return;

        EPG program = this.adapter.programs.get(index);
        // The same key the adapter and the click listener use; -1 when no program has been chosen.
        long activeProgram = this.adapter.settings.getLong2("activeProgram", -1L);

        View view = this.itemView;
        if (hasFocus) {
            view.setBackgroundColor(Color.parseColor("#66FFC803"));
            this.holder.timeText.setTextColor(Color.WHITE);
        } else {
            if (program.getId() != activeProgram) {
                view.setBackgroundColor(Color.TRANSPARENT);
                this.holder.timeText.setTextColor(Color.parseColor("#A8ABB2"));
            } else {
                view.setBackgroundColor(Color.parseColor("#FFC803"));
                this.holder.timeText.setTextColor(Color.WHITE);
            }
        }
        this.holder.programText.setTextColor(Color.WHITE);
    }
}
