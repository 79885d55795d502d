/*
 * Mutable holder for one text line's layout metrics, filled through its setters. Top, bottom and
 * height can be read back through getters; start, end, baseline and width only have setters.
 */
package mms;

/**
 * One laid-out line of text: its character range (end inclusive), its vertical extent and width.
 */
public class LineInfo {
    private int start;
    /**
     * Inclusive, so a line covering characters 0 to 9 has end 9, not 10.
     */
    private int end;
    private int top;
    private int bottom;
    private int baseline;
    /**
     * A float because measured text widths come in fractional pixels, unlike the integer vertical
     * positions.
     */
    private float width;
    private int height;

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
