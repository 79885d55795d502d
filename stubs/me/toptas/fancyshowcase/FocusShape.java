// Stand-in for the showcase library's focus shapes (not served by any registry): the shape cut
// out around the highlighted view.
package me.toptas.fancyshowcase;

/**
 * Only ROUNDED_RECTANGLE here; the library's FocusShape also has CIRCLE.
 */
public enum FocusShape {
    ROUNDED_RECTANGLE
}
