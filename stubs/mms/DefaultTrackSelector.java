/*
 * Stand-in for ExoPlayer 2 (r2.4; no matching version is served):
 * com.google.android.exoplayer2.trackselection.DefaultTrackSelector: keeps its selection factory.
 */
package mms;

/**
 * Only keeps the factory; ExoPlayer's selector picks the renderers' tracks.
 */
public class DefaultTrackSelector {
    final AdaptiveTrackSelection.Factory selectionFactory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory selectionFactory) {
        this.selectionFactory = selectionFactory;
    }
}
