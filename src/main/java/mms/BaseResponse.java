/*
 * Gson maps err_code and err_msg onto these fields; an absent err_code stays 0.
 */
package mms;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Envelope of the earbud server's answers: errCode 0 means success. */
public class BaseResponse implements Serializable {
    @SerializedName("err_code")
    public int errCode;
    @SerializedName("err_msg")
    public String errMsg;
}
