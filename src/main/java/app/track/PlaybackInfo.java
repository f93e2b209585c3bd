package app.track;

/** Playback state handed to {@link TrackSelector#onPlaybackInfo}; the selector reads none of it. */
public final class PlaybackInfo {
}
