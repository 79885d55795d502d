/*
 * Holds the server's status, error text and data, with checks for success and for empty data.
 */
package mms;

import java.util.Collection;
import java.util.Map;

/**
 * The server's reply to a write or a plain query: status "success" or an error with errorMsg, and
 * the data the query found, if any.
 */
public class BindResult {
    public String status;
    public String errorMsg;
    public Object data;

    public boolean isSuccess() {
        // The constant comes first, so a null status reads as failure without an exception.
        return "success".equals(status);
    }

    /** Whether the reply holds no data: none, or an empty list, map or text. */
    public boolean isEmpty() {
        // && binds tighter than ||, so each type check guards its own cast. Other types, such as
        // an array or a number, count as not empty.
        return data == null
                || data instanceof Collection && ((Collection<?>) data).isEmpty()
                || data instanceof Map && ((Map<?, ?>) data).isEmpty()
                || data instanceof String && ((String) data).isEmpty();
    }

    @Override
    public String toString() {
        return "BindResult{status=" + status + ", errorMsg=" + errorMsg + ", data=" + data + "}";
    }
}
