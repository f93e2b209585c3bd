/*
 * Base class for track selectors. Subclasses implement selectTracks to turn renderer capabilities
 * and available track groups into a SelectionResult, and updateInfo to react when a selection's
 * info changes. The listener and bandwidth meter are public fields set from outside and cleared by
 * reset.
 */
package app.track;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.RendererCapabilities;

import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public abstract class TrackSelector {

  /**
   * Both fields are null after reset, so code reading them must handle null.
   */
  public TrackSelectorListener listener;
  public BandwidthMeter meter;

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
