package com.torsazo.wenwen.core.user;

import com.torsazo.wenwen.core.entity.User;
import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.TaskManager;
import com.torsazo.wenwen.core.net.NetCaller;
import com.torsazo.wenwen.core.util.JSONUtil;

/**
 * The user server: creates or updates the user with its bound accounts; it answers with the user,
 * its uid and a status.
 */
public class UserService {
    public static String SERVER = "http://user.server.example:55555/user";

    private final Callback callback;

    public UserService(Callback callback) {
        this.callback = callback;
    }

    public void createUser(User user) {
        post("/create", user);
    }

    public void updateUser(User user) {
        post("/update", user);
    }

    private void post(String path, User user) {
        NetCaller netCaller = new NetCaller(SERVER + path);
        netCaller.setJSONContent(JSONUtil.toJSONString(user));
        TaskManager.getInstance().startAsynTask("user" + path, false, callback, netCaller,
                NetCaller.CALL_METHOD_NAME, NetCaller.Method.POST);
    }
}
