/*
 * Holds one community reply; isSuccess is true only for status "success", and is false when status
 * is null.
 */
package mms;

/** A reply of the community server carrying one item. */
public class DataResult<T> {
    public String status;
    public String message;
    public T data;

    public boolean isSuccess() {
        return "success".equals(status);
    }
}
