package app.track;

import player.PlaybackException;
import player.RendererCapabilities;

import playback.PlaybackInfo;

import source.TrackGroupArray;

import upstream.LoadMeter;

public abstract class TrackSelector {

  public TrackSelectorListener listener;
  public LoadMeter meter;

  public interface TrackSelectorListener {

  }

  /**
   * Clears state held by the selector.
   */
  public void reset() {
    listener = null;
    meter = null;
  }

  /**
   * Called when a new {@link PlaybackInfo} is received. Does nothing by default.
   * @param playbackInfo the new value
   */
  public void onPlaybackInfo(PlaybackInfo playbackInfo) {}

  /**
   * Called when selection is changed
   * @param info the opaque info of the selection
   */
  public abstract void updateInfo(Object info);


    /**
     * Selects the tracks to play.
     * @param rendererCapabilities the capabilities of the renderers
     * @param trackGroups the available track groups
     * @return the selection result
     * @throws PlaybackException if the selection fails
     */
  public abstract SelectionResult selectTracks(
      RendererCapabilities[] rendererCapabilities,
      TrackGroupArray trackGroups
)
      throws PlaybackException;


}
