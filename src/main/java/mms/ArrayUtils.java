/*
 * Array helpers that use reflection so the result keeps the input's runtime component type.
 */
package mms;

import java.lang.reflect.Array;

/**
 * Array helpers.
 */
public class ArrayUtils {
    /**
     * A copy of the array without the element at pos.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] remove(T[] array, int pos) {
        // pos must lie in 0 to length-1. Example: [a, b, c, d] with pos 1 copies a, then c and d,
        // giving [a, c, d].
        T[] result = (T[]) Array.newInstance(array.getClass().getComponentType(), array.length - 1);
        System.arraycopy(array, 0, result, 0, pos);
        System.arraycopy(array, pos + 1, result, pos, array.length - pos - 1);
        return result;
    }
}
