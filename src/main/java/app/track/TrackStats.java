package app.track;

import android.os.SystemClock;

import upstream.LoadErrorPolicy;

public final class TrackStats {
    /** Counts the tracks of the selection and how many of them are currently excluded. */
    public static LoadErrorPolicy.FallbackOptions summarizeTracks(TrackSelection selection) {
        long nowMs = SystemClock.elapsedRealtime();
        int selectedTracksCount = selection.length();
        int excludedTracksCount = 0;
        for (int i = 0; i < selectedTracksCount; i++) {
            if (selection.isExcluded(i, nowMs)) {
                excludedTracksCount++;
            }
        }
        return new LoadErrorPolicy.FallbackOptions(
                1,
                0,
                selectedTracksCount,
                excludedTracksCount
        );
    }
}
