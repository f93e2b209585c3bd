/*
 * Holds the outcome of a track selection: one renderer configuration and one selection per
 * renderer index, plus the tracks and an opaque info object. Callers compare results per renderer
 * with isEquivalent. A null configuration marks a renderer as disabled.
 */
package app.track;

import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import com.google.android.exoplayer2.util.Util;

public final class SelectionResult {

  public final Tracks trackGroups;

  /** The {@link RendererConfiguration} configurations to apply. */
  public final RendererConfiguration[] renderers;
  /** The track selections to apply. */
  public final ExoTrackSelection[] selections;
  /** An opaque object that was used to create the selections. */
  public final Object info;

  /** The number of renderers to which the configurations and selections apply. */
  public final int rendererCount;

  /**
   * @param renderers The {@link RendererConfiguration} configurations to apply.
   * @param selections The track selections to apply.
   * @param trackGroups The tracks.
   * @param info An opaque object kept with the result.
   */
  public SelectionResult(
      RendererConfiguration[] renderers,
      ExoTrackSelection[] selections,
      Tracks trackGroups,
      TrackSelector.TrackSelectorListener info) {
    this.renderers = renderers;
    // The selections array is cloned, so later writes to the caller's array don't change this
    // result; renderers is kept by reference.
    this.selections = selections.clone();
    this.trackGroups = trackGroups;
    this.info = info;
    // renderers must not be null; its length sets rendererCount, and isEquivalent reads selections
    // with the same indices.
    rendererCount = renderers.length;
  }

  /**
   * Returns whether this selection is equivalent to {@code other} for the renderer at the given
   * index, i.e. both the configurations and the selections for that renderer are equal.
   *
   * @param other The other selection. May be null, in which case {@code false} is returned.
   * @param index The renderer index.
   * @return True if the selections are equivalent for the renderer at the given index.
   */
  public boolean isEquivalent(SelectionResult other, int index) {
    if (other == null) {
      return false;
    }
    // Util.areEqual treats two nulls as equal, so two disabled renderers with no selection compare
    // as equivalent; index must be valid for both results' arrays.
    return Util.areEqual(renderers[index], other.renderers[index])
        && Util.areEqual(selections[index], other.selections[index]);
  }

  /**
   * Returns whether the renderer is enabled.
   *
   * @param index The renderer index.
   * @return Whether the renderer is enabled.
   */
  public boolean isRendererEnabled(int index) {
    return renderers[index] != null;
  }

}
