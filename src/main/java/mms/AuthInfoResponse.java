/*
 * A server response listing the brands that can be authorised. Success means only the exact status
 * "success"; any other value, null included, is a failure.
 */
package mms;

import com.torsazo.assistant.data.network.model.AuthInfoItem;

import java.util.List;

/** The smart-home brands the account can authorise, with their bound state. */
public class AuthInfoResponse {
    public String status;
    public String errorMsg;
    public List<AuthInfoItem> authInfos;

    public boolean isSuccess() {
        return "success".equals(status);
    }

    @Override
    public String toString() {
        // Prints the number of items, not the items themselves; a null list prints 0.
        return "AuthInfoResponse{status=" + status + ", errorMsg=" + errorMsg + ", authInfos="
                + (authInfos == null ? 0 : authInfos.size()) + "}";
    }
}
