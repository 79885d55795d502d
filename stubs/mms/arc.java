/*
 * Stand-in for com.bumptech.glide.load.Transformation under its short name.
 */
package mms;

public interface arc<T> extends com.bumptech.glide.load.Transformation<T> {
}
