package com.torsazo.wenwen.core.social;

import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.TaskManager;
import com.torsazo.wenwen.core.net.NetCaller;

/**
 * Reads a Weibo user's profile from the Weibo API (USER_INFO_URL), in the background.
 */
public class WeiboService {
    public static String USER_INFO_URL = "https://api.weibo.com/2/users/show.json";

    private final String uid;
    private final String accessToken;
    private final Callback callback;

    public WeiboService(String uid, String accessToken, Callback callback) {
        this.uid = uid;
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public void getUserInfo() {
        NetCaller netCaller = new NetCaller(USER_INFO_URL);
        netCaller.addParam("uid", uid);
        netCaller.addParam("access_token", accessToken);
        TaskManager.getInstance().startAsynTask("weibo_user_info", false, callback, netCaller,
                NetCaller.CALL_METHOD_NAME, NetCaller.Method.GET);
    }
}
