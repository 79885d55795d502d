/*
 * Holds a status, message and typed list; only the exact, case-sensitive status "success" passes,
 * and null fails.
 */
package mms;

import java.util.List;

/** A reply of the community server carrying a list. */
public class ApiResult<T> {
    public String status;
    public String message;
    public List<T> data;

    public boolean isSuccess() {
        return "success".equals(status);
    }
}
