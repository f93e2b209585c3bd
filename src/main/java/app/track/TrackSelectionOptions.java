/*
 * Immutable set of track-selection constraints and preferences, built from a mutable Builder. The
 * constructor copies every builder value and freezes the overrides map and the disabled-type set
 * into Guava immutable copies. It fixes the four minimum video values at 0, so later changes to
 * the builder never reach an instance. equals and hashCode cover the same fields, and toBundle
 * writes each field under a short key produced by toKey.
 */
package app.track;

import android.os.Bundle;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.HashMap;
import java.util.HashSet;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import com.google.android.exoplayer2.Bundleable;

import com.google.common.primitives.Ints;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;

import com.google.android.exoplayer2.util.BundleableUtil;

/** Parameters for track selection. */
public class TrackSelectionOptions implements Bundleable {

    static {
        // Builds an instance with default values; the result is not kept.
        new TrackSelectionOptions(new Builder());
    }

    /** A builder to create {@link TrackSelectionOptions} instances. */
    public static class Builder {

        /**
         * The video caps, viewport size, audio bitrate and channel count start at
         * Integer.MAX_VALUE, the largest int, so an int compared against them with <= always
         * passes until a caller lowers them.
         */
        public int maxVideoWidth;

        public int maxVideoHeight;

        public int maxVideoFrameRate;

        public int maxVideoBitrate;

        public int viewportWidth;

        public int viewportHeight;

        /**
         * Defaults to true and is set to true again by setViewportSize.
         */
        public boolean viewportOrientationMayChange;

        /**
         * Language lists hold Guava immutable lists, empty by default. To change one, assign a new
         * list rather than adding to it, since ImmutableList.add throws
         * UnsupportedOperationException.
         */
        public ImmutableList<String> preferredAudioLanguages;

        /**
         * Audio and text role flags both start at 0.
         */
        public int preferredAudioRoleFlags;

        public ImmutableList<String> preferredTextLanguages;

        public int preferredTextRoleFlags;

        public int maxAudioBitrate;

        public int maxAudioChannelCount;

        public ImmutableList<String> preferredVideoLanguages;

        public ImmutableList<String> preferredOtherLanguages;

        /**
         * Unlike the other caps, maxTextBitrate and maxVideoPixelCount start at 0, not at
         * Integer.MAX_VALUE.
         */
        public int maxTextBitrate;

        public int maxVideoPixelCount;

        public boolean forceLowestBitrate;

        public boolean forceHighestSupportedBitrate;

        public boolean exceedRendererCapabilities;

        /**
         * Mutable until construction; the TrackSelectionOptions constructor copies it, so later
         * edits affect only instances built afterwards. It is keyed by TrackGroup, so a second
         * override for the same group replaces the first.
         */
        public HashMap<TrackGroup, TrackSelectionOverride> overrides;

        /**
         * Follows the same copy-on-construction rule as overrides; being a set, it collapses
         * duplicate types.
         */
        public HashSet<Integer> disabledTrackTypes;

        /** Creates a builder with default values. */
        @Deprecated
        public Builder() {
            maxVideoWidth = Integer.MAX_VALUE;
            maxVideoHeight = Integer.MAX_VALUE;
            maxVideoFrameRate = Integer.MAX_VALUE;
            maxVideoBitrate = Integer.MAX_VALUE;
            viewportWidth = Integer.MAX_VALUE;
            viewportHeight = Integer.MAX_VALUE;
            viewportOrientationMayChange = true;
            preferredAudioLanguages = ImmutableList.of();
            preferredAudioRoleFlags = 0;
            preferredTextLanguages = ImmutableList.of();
            preferredTextRoleFlags = 0;
            maxAudioBitrate = Integer.MAX_VALUE;
            maxAudioChannelCount = Integer.MAX_VALUE;
            preferredVideoLanguages = ImmutableList.of();
            preferredOtherLanguages = ImmutableList.of();
            maxTextBitrate = 0;
            maxVideoPixelCount = 0;
            forceLowestBitrate = false;
            forceHighestSupportedBitrate = false;
            exceedRendererCapabilities = false;
            overrides = new HashMap<>();
            disabledTrackTypes = new HashSet<>();
        }

        /** Sets the viewport size and marks that the viewport orientation may change. */
        @CanIgnoreReturnValue
        public Builder setViewportSize(int viewportWidth, int viewportHeight) {
            // No range check: zero or negative sizes are stored as given.
            this.viewportWidth = viewportWidth;
            this.viewportHeight = viewportHeight;
            viewportOrientationMayChange = true;
            // Returns the same builder so calls can be chained; the result may be ignored.
            return this;
        }

    }

    /**
     * These fields mirror the builder one to one, except the min video values, which have no
     * builder fields.
     */
    public final int maxVideoWidth;

    public final int maxVideoHeight;

    public final int maxVideoFrameRate;

    public final int maxVideoBitrate;

    public final int minVideoWidth;

    public final int minVideoHeight;

    public final int minVideoFrameRate;

    public final int minVideoBitrate;

    public final int viewportWidth;
    public final int viewportHeight;
    public final boolean viewportOrientationMayChange;
    /**
     * These lists are the builder's own ImmutableList objects. They cannot be modified, so sharing
     * them leaves the instance unaffected by the builder.
     */
    public final ImmutableList<String> preferredAudioLanguages;
    public final int preferredAudioRoleFlags;
    public final ImmutableList<String> preferredTextLanguages;

    public final int preferredTextRoleFlags;
    public final int maxAudioBitrate;
    public final int maxAudioChannelCount;
    public final ImmutableList<String> preferredVideoLanguages;
    public final ImmutableList<String> preferredOtherLanguages;
    public final int maxTextBitrate;
    public final int maxVideoPixelCount;
    public final boolean forceLowestBitrate;
    public final boolean forceHighestSupportedBitrate;
    public final boolean exceedRendererCapabilities;
    /**
     * An immutable copy of the builder's map; its values keep the builder map's iteration order at
     * construction time.
     */
    public final ImmutableMap<TrackGroup, TrackSelectionOverride> overrides;

    public final ImmutableSet<Integer> disabledTrackTypes;

    /** Creates an instance from the values of the given builder; minimum video values are always 0. */
    public TrackSelectionOptions(Builder builder) {
      maxVideoWidth = builder.maxVideoWidth;
      maxVideoHeight = builder.maxVideoHeight;
      maxVideoFrameRate = builder.maxVideoFrameRate;
      maxVideoBitrate = builder.maxVideoBitrate;
      // The builder has no minimum fields, so these zeros are what equals, hashCode and toBundle
      // see for every instance.
      minVideoWidth = 0;
      minVideoHeight = 0;
      minVideoFrameRate = 0;
      minVideoBitrate = 0;
      viewportWidth = builder.viewportWidth;
      viewportHeight = builder.viewportHeight;
      viewportOrientationMayChange = builder.viewportOrientationMayChange;
      preferredAudioLanguages = builder.preferredAudioLanguages;
      preferredAudioRoleFlags = builder.preferredAudioRoleFlags;
      preferredTextLanguages = builder.preferredTextLanguages;
      preferredTextRoleFlags = builder.preferredTextRoleFlags;
      maxAudioBitrate = builder.maxAudioBitrate;
      maxAudioChannelCount = builder.maxAudioChannelCount;
      preferredVideoLanguages = builder.preferredVideoLanguages;
      preferredOtherLanguages = builder.preferredOtherLanguages;
      maxTextBitrate = builder.maxTextBitrate;
      maxVideoPixelCount = builder.maxVideoPixelCount;
      forceLowestBitrate = builder.forceLowestBitrate;
      forceHighestSupportedBitrate = builder.forceHighestSupportedBitrate;
      exceedRendererCapabilities = builder.exceedRendererCapabilities;
      // ImmutableMap.copyOf and ImmutableSet.copyOf throw NullPointerException on a null key,
      // value or element, so null entries in the builder fail here.
      overrides = ImmutableMap.copyOf(builder.overrides);

      disabledTrackTypes = ImmutableSet.copyOf(builder.disabledTrackTypes);
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      // Uses getClass rather than instanceof, so a subclass instance never equals a plain
      // TrackSelectionOptions, even with the same values.
      if (obj == null || getClass() != obj.getClass()) {
        return false;
      }
      TrackSelectionOptions other = (TrackSelectionOptions) obj;
      // Lists compare in order, so audio languages ["en", "de"] and ["de", "en"] are not equal;
      // the map and the set compare by content regardless of order.
      return maxVideoWidth == other.maxVideoWidth
          && maxVideoHeight == other.maxVideoHeight
          && maxVideoFrameRate == other.maxVideoFrameRate
          && maxVideoBitrate == other.maxVideoBitrate
          && minVideoWidth == other.minVideoWidth
          && minVideoHeight == other.minVideoHeight
          && minVideoFrameRate == other.minVideoFrameRate
          && minVideoBitrate == other.minVideoBitrate
          && viewportOrientationMayChange == other.viewportOrientationMayChange
          && viewportWidth == other.viewportWidth
          && viewportHeight == other.viewportHeight
          && preferredAudioLanguages.equals(other.preferredAudioLanguages)
          && preferredAudioRoleFlags == other.preferredAudioRoleFlags
          && preferredTextLanguages.equals(other.preferredTextLanguages)
          && preferredTextRoleFlags == other.preferredTextRoleFlags
          && maxAudioBitrate == other.maxAudioBitrate
          && maxAudioChannelCount == other.maxAudioChannelCount
          && preferredVideoLanguages.equals(other.preferredVideoLanguages)
          && preferredOtherLanguages.equals(other.preferredOtherLanguages)
          && maxTextBitrate == other.maxTextBitrate
          && maxVideoPixelCount == other.maxVideoPixelCount
          && forceLowestBitrate == other.forceLowestBitrate
          && forceHighestSupportedBitrate == other.forceHighestSupportedBitrate
          && exceedRendererCapabilities == other.exceedRendererCapabilities
          && overrides.equals(other.overrides)

          && disabledTrackTypes.equals(other.disabledTrackTypes);
    }

    @Override
    public int hashCode() {
      // A 31-multiplier hash over the same fields that equals checks, with booleans counted as 1
      // or 0; any field added to equals must be added here too. Overflow simply wraps: starting
      // from 1, a maxVideoWidth of Integer.MAX_VALUE gives 31 + 2147483647, which wraps to
      // -2147483618.
      int result = 1;
      result = 31 * result + maxVideoWidth;
      result = 31 * result + maxVideoHeight;
      result = 31 * result + maxVideoFrameRate;
      result = 31 * result + maxVideoBitrate;
      result = 31 * result + minVideoWidth;
      result = 31 * result + minVideoHeight;
      result = 31 * result + minVideoFrameRate;
      result = 31 * result + minVideoBitrate;
      result = 31 * result + (viewportOrientationMayChange ? 1 : 0);
      result = 31 * result + viewportWidth;
      result = 31 * result + viewportHeight;
      result = 31 * result + preferredAudioLanguages.hashCode();
      result = 31 * result + preferredAudioRoleFlags;
      result = 31 * result + preferredTextLanguages.hashCode();
      result = 31 * result + preferredTextRoleFlags;
      result = 31 * result + maxAudioBitrate;
      result = 31 * result + maxAudioChannelCount;
      result = 31 * result + preferredVideoLanguages.hashCode();
      result = 31 * result + preferredOtherLanguages.hashCode();
      result = 31 * result + maxTextBitrate;
      result = 31 * result + maxVideoPixelCount;
      result = 31 * result + (forceLowestBitrate ? 1 : 0);
      result = 31 * result + (forceHighestSupportedBitrate ? 1 : 0);
      result = 31 * result + (exceedRendererCapabilities ? 1 : 0);
      result = 31 * result + overrides.hashCode();

      result = 31 * result + disabledTrackTypes.hashCode();
      return result;
    }

    // Bundle key indices, turned into keys by toKey.
    private static final int FIELD_PREFERRED_TEXT_LANGUAGES = 1;
    /**
     * These numbers and the one above become the bundle keys. Changing one changes where that
     * field is stored, and two fields sharing a number would overwrite each other in the bundle.
     */
    private static final int FIELD_PREFERRED_TEXT_ROLE_FLAGS = 2;
    private static final int FIELD_PREFERRED_TEXT_LANGUAGES_AND_ROLES = 3;
    private static final int FIELD_MAX_TEXT_BITRATE = 4;
    private static final int FIELD_FORCE_LOWEST_BITRATE = 5;
    private static final int FIELD_MAX_VIDEO_WIDTH = 6;
    private static final int FIELD_MAX_VIDEO_HEIGHT = 7;
    private static final int FIELD_MAX_VIDEO_FRAMERATE = 8;
    private static final int FIELD_MAX_VIDEO_BITRATE = 9;
    private static final int FIELD_MIN_VIDEO_WIDTH = 10;
    private static final int FIELD_MIN_VIDEO_HEIGHT = 11;
    private static final int FIELD_MIN_VIDEO_FRAMERATE = 12;
    private static final int FIELD_MIN_VIDEO_BITRATE = 13;
    private static final int FIELD_VIEWPORT_WIDTH = 14;
    private static final int FIELD_VIEWPORT_HEIGHT = 15;
    private static final int FIELD_VIEWPORT_ORIENTATION_MAY_CHANGE = 16;
    private static final int FIELD_PREFERRED_AUDIO_LANGUAGES = 17;
    private static final int FIELD_MAX_AUDIO_BITRATE = 18;
    private static final int FIELD_MAX_AUDIO_CHANNEL_COUNT = 19;
    private static final int FIELD_PREFERRED_VIDEO_LANGUAGES = 20;
    private static final int FIELD_FORCE_HIGHEST_SUPPORTED_BITRATE = 21;
    private static final int FIELD_EXCEED_RENDERER_CAPABILITIES_IF_NECESSARY = 22;
    private static final int FIELD_SELECTION_OVERRIDES_LIST = 23;
    private static final int FIELD_RENDERER_DISABLED_INDICES = 24;
    private static final int FIELD_PREFERRED_AUDIO_ROLE_FLAGS = 25;
    private static final int FIELD_MAX_VIDEO_PIXELS_TO_RETAIN_IF_NO_TRACK_LIMIT_APPLIES = 26;

    /**
     * Writes the number in base 36, whose digits run 0–9 then a–z, so 6 becomes "6", 10 becomes
     * "a" and 26 becomes "q"; every key used here is one character.
     */
    public static String toKey(int field) {
      return Integer.toString(field, Character.MAX_RADIX);
    }

    @Override
    public Bundle toBundle() {
      // Every field is written under its own key, including the always-zero minimums.
      Bundle bundle = new Bundle();

      bundle.putInt(toKey(FIELD_MAX_VIDEO_WIDTH), maxVideoWidth);
      bundle.putInt(toKey(FIELD_MAX_VIDEO_HEIGHT), maxVideoHeight);
      bundle.putInt(toKey(FIELD_MAX_VIDEO_FRAMERATE), maxVideoFrameRate);
      bundle.putInt(toKey(FIELD_MAX_VIDEO_BITRATE), maxVideoBitrate);
      bundle.putInt(toKey(FIELD_MIN_VIDEO_WIDTH), minVideoWidth);
      bundle.putInt(toKey(FIELD_MIN_VIDEO_HEIGHT), minVideoHeight);
      bundle.putInt(toKey(FIELD_MIN_VIDEO_FRAMERATE), minVideoFrameRate);
      bundle.putInt(toKey(FIELD_MIN_VIDEO_BITRATE), minVideoBitrate);
      bundle.putInt(toKey(FIELD_VIEWPORT_WIDTH), viewportWidth);
      bundle.putInt(toKey(FIELD_VIEWPORT_HEIGHT), viewportHeight);
      bundle.putBoolean(toKey(FIELD_VIEWPORT_ORIENTATION_MAY_CHANGE), viewportOrientationMayChange);
      // Lists go in as String arrays; toArray with an empty array returns a new array of the right
      // size.
      bundle.putStringArray(
          toKey(FIELD_PREFERRED_AUDIO_LANGUAGES), preferredAudioLanguages.toArray(new String[0]));
      bundle.putInt(toKey(FIELD_PREFERRED_AUDIO_ROLE_FLAGS), preferredAudioRoleFlags);
      bundle.putStringArray(
          toKey(FIELD_PREFERRED_TEXT_LANGUAGES), preferredTextLanguages.toArray(new String[0]));
      bundle.putInt(toKey(FIELD_PREFERRED_TEXT_ROLE_FLAGS), preferredTextRoleFlags);
      bundle.putInt(toKey(FIELD_MAX_AUDIO_BITRATE), maxAudioBitrate);
      bundle.putInt(toKey(FIELD_MAX_AUDIO_CHANNEL_COUNT), maxAudioChannelCount);
      bundle.putStringArray(
          toKey(FIELD_PREFERRED_VIDEO_LANGUAGES), preferredVideoLanguages.toArray(new String[0]));
      bundle.putStringArray(
          toKey(FIELD_PREFERRED_TEXT_LANGUAGES_AND_ROLES), preferredOtherLanguages.toArray(new String[0]));
      bundle.putInt(toKey(FIELD_MAX_TEXT_BITRATE), maxTextBitrate);
      bundle.putInt(toKey(FIELD_MAX_VIDEO_PIXELS_TO_RETAIN_IF_NO_TRACK_LIMIT_APPLIES), maxVideoPixelCount);
      bundle.putBoolean(toKey(FIELD_FORCE_LOWEST_BITRATE), forceLowestBitrate);
      bundle.putBoolean(
          toKey(FIELD_FORCE_HIGHEST_SUPPORTED_BITRATE), forceHighestSupportedBitrate);
      bundle.putBoolean(
          toKey(FIELD_EXCEED_RENDERER_CAPABILITIES_IF_NECESSARY), exceedRendererCapabilities);
      // Only the override values are written, each turned into its own Bundle; the list follows
      // the map's iteration order.
      bundle.putParcelableArrayList(
          toKey(FIELD_SELECTION_OVERRIDES_LIST), BundleableUtil.toBundleArrayList(overrides.values()));
      // The disabled track types go in as an int array in the set's iteration order. Ints.toArray
      // would throw on a null element, which the constructor's copy already rules out.
      bundle.putIntArray(
          toKey(FIELD_RENDERER_DISABLED_INDICES), Ints.toArray(disabledTrackTypes));
      return bundle;
    }

}
