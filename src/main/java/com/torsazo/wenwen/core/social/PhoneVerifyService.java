/*
 * Sends a one-time verification code by SMS. The public validate methods queue work through
 * TaskManager, which calls the named method on this object with the phone number and delivers its
 * result to the stored callback. validateEMayPhone builds a random four-digit code, sends it in
 * the SMS template and returns it, so the caller can compare it with what the user types.
 */
package com.torsazo.wenwen.core.social;

import android.annotation.SuppressLint;

import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.TaskManager;
import com.torsazo.wenwen.core.net.NetCaller;
import com.torsazo.wenwen.core.net.NetCaller.Method;
import com.torsazo.wenwen.core.util.LogUtil;

import java.security.SecureRandom;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class PhoneVerifyService {

    private static final String TAG = "PhoneVerifyService";
    private static final String SMS_TEMPLATE = "【出门问问】验证码：%s，退订回复TD";

    private static final String EMAY_REGIST_URL = "http://sdk4report.eucp.b2m.cn:8080/sdkproxy/regist.action";
    private static final String EMAY_SMS_URL = "http://sdk4report.eucp.b2m.cn:8080/sdkproxy/sendsms.action";
    private static final String EMAY_NUMBER = "YOUR_EMAY_CDKEY";
    private static final String EMAY_PASSWORD = "YOUR_EMAY_PASSWORD";
    
    private Callback callback;
    
    public PhoneVerifyService(Callback callback) {
        this.callback = callback;
    }

    public void emayValidate(String phoneNum) {
        // TaskManager picks the method by its name string, so the string must match a public
        // method here that takes the phone number.
        TaskManager.getInstance().startAsynTask("phone_varify", false,
                callback, this, "validateEMayPhone", phoneNum);
    }
    
    public void tianyiValidate(String phoneNum) {
        TaskManager.getInstance().startAsynTask("phone_varify", false,
                callback, this, "validateTianyiPhone", phoneNum);
    }

    public String validateEMayPhone(String phoneNum) {
        SecureRandom rnd = new SecureRandom();
        // nextFloat is in [0, 1), so the value runs from 0 to 9998. For example, 0.0421 gives
        // 420.9, which is truncated to 420 and padded to "0420".
        String random = String.format(Locale.getDefault(), "%04d", (int)(9999 * rnd.nextFloat()));

        NetCaller netCaller = new NetCaller(EMAY_SMS_URL);
        netCaller.addParam("cdkey", EMAY_NUMBER);
        netCaller.addParam("password", EMAY_PASSWORD);
        netCaller.addParam("phone", phoneNum);
        String msg = String.format(SMS_TEMPLATE, random);
        netCaller.addParam("message", msg);

        try {
            String result = netCaller.call(Method.POST);
            LogUtil.d(TAG, result);
            // A reply without a zero error code counts as a failure. The account is then
            // registered and the same request sent once more, and the second reply is not checked.
            if (!result.contains("<error>0</error>")) {
                validateEMayRegister();
                // Register, then retry once
                netCaller.call(Method.POST);
            }
        } catch (Exception ex) {
            LogUtil.i(TAG, ex.getMessage());
        }
        // The code is returned whether or not the send succeeded, including after an exception.
        return random;
    }
    
    public void validateEMayRegister () {
        NetCaller netCaller = new NetCaller(EMAY_REGIST_URL);
        netCaller.addParam("cdkey", EMAY_NUMBER);
        netCaller.addParam("password", EMAY_PASSWORD);
        try {
            String result = netCaller.call(Method.GET);
            LogUtil.d(TAG, result);
        } catch (Exception ex) {
            LogUtil.i(TAG, ex.getMessage());
        }
    }
}
