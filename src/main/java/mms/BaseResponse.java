package mms;

import java.io.Serializable;

/** Envelope of the earbud server's answers: errCode 0 means success. */
public class BaseResponse implements Serializable {
    @cns(a = "err_code")
    public int errCode;
    @cns(a = "err_msg")
    public String errMsg;
}
