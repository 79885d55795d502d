/*
 * A route of Entry items, where Entry adds nothing to PoiCard.Poi, so nearby answers reuse the
 * same place fields.
 */
package mms;

/**
 * A "nearby" answer: the places found under a title, with a map of them.
 */
public class PoiSegment extends BusLine.Route<PoiSegment.Entry> {

    public static class Entry extends PoiCard.Poi {
    }
}
