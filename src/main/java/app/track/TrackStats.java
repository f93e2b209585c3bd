/*
 * Builds the fallback counts a load-error policy uses for a selection.
 */
package app.track;

import android.os.SystemClock;

import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public final class TrackStats {
    /** Counts the tracks of the selection and how many of them are currently excluded. */
    public static LoadErrorHandlingPolicy.FallbackOptions summarizeTracks(ExoTrackSelection selection) {
        // The same timestamp serves every track, so all exclusion checks refer to one instant.
        long nowMs = SystemClock.elapsedRealtime();
        int selectedTracksCount = selection.length();
        int excludedTracksCount = 0;
        for (int i = 0; i < selectedTracksCount; i++) {
            if (selection.isTrackExcluded(i, nowMs)) {
                excludedTracksCount++;
            }
        }
        // Reports one location with none excluded, plus the track counts; e.g. a 4-track selection
        // with 1 track excluded gives (1, 0, 4, 1).
        return new LoadErrorHandlingPolicy.FallbackOptions(
                1,
                0,
                selectedTracksCount,
                excludedTracksCount
        );
    }
}
