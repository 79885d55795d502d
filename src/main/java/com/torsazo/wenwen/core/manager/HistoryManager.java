/*
 * Keeps two histories. Search requests are turned into JSON and stored as rows through
 * SQLiteManager, tagged with the current uid and device id. Answers shown in this run sit on an
 * in-memory stack for going back. Row ids come from nextId and double as creation times. Deletion
 * and merging go straight to SQLiteManager, while the answer stack lives only as long as the
 * instance, so destoryInstance loses it.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;

import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.BEResponse;
import com.torsazo.wenwen.core.entity.be.PcRequest;
import com.torsazo.wenwen.core.entity.be.QaRequest;
import com.torsazo.wenwen.core.entity.history.History;
import com.torsazo.wenwen.core.entity.history.Type;
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's searches, kept in SQLite under their uid ("" before sign-in), and the answers shown in
 * this run, newest last, for going back.
 */
public class HistoryManager {
    private static final String TAG = "HistoryManager";
    private static HistoryManager instance;
    /**
     * Static so ids keep increasing across instances within one process; nextId guards it with the
     * class lock.
     */
    private static long lastId;

    /**
     * Plain list with the newest entry last; addQuery pushes onto it and getPreviousBeResponse
     * pops from it.
     */
    private final List<BEResponse> shownAnswers = new ArrayList<BEResponse>();

    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            LogUtil.i(TAG, "initialize HistoryManager");
            instance = new HistoryManager();
        }
    }

    public static synchronized void destoryInstance() {
        instance = null;
    }

    public static HistoryManager getInstance() {
        if (instance == null) {
            initializeInstance(WenwenApplication.AppContext);
        }
        return instance;
    }

    public void addQAHistory(QaRequest qaRequest) {
        add(Type.QA, JSONUtil.toJSONString(qaRequest));
    }

    /**
     * A query of the given query type ("voice" ...).
     */
    public void addQAHistory(String query, String queryType) {
        // Builds a QA request with a null second argument and stores it like any other QA request.
        addQAHistory(RequestFactory.createQaRequest(query, null, queryType));
    }

    public void addPCHistory(PcRequest pcRequest) {
        add(Type.PC, JSONUtil.toJSONString(pcRequest));
    }

    private static synchronized long nextId() {
        // Follows the clock but never repeats or goes back: two calls in the same millisecond,
        // 1000, give 1000 and then 1001, and after the clock is set back the result is still
        // lastId + 1.
        lastId = Math.max(lastId + 1, System.currentTimeMillis());
        return lastId;
    }

    private void add(Type type, String content) {
        History history = new History();
        history.id = nextId();
        // The creation time equals the id, so sorting by either gives the same order.
        history.createAt = history.id;
        // The uid is read at insert time, so each row carries whatever uid UserManager reports at
        // that moment until mergeHistory reassigns it.
        history.userId = UserManager.getInstance().getUser().uid;
        history.deviceId = DeviceManager.getInstance().getDeviceId();
        history.type = type;
        history.content = content;
        SQLiteManager.getInstance().insertHistory(history);
    }

    public void deleteHistory(long id) {
        SQLiteManager.getInstance().deleteHistory(id);
    }

    public void deleteAllHistory() {
        // Deletes only the current uid's rows; other users' rows stay.
        SQLiteManager.getInstance().deleteHistoryByUserId(UserManager.getInstance().getUser().uid);
    }

    /**
     * Gives the searches made before sign-in to the signed-in user.
     */
    public void mergeHistory(String uid) {
        SQLiteManager.getInstance().mergeHistories(uid);
    }

    /**
     * An answer being shown.
     */
    public void addQuery(String query, BEResponse beResponse) {
        shownAnswers.add(beResponse);
    }

    /**
     * Drops the answer shown now and gives the one before it, or null when there is none.
     */
    public BEResponse getPreviousBeResponse() {
        // The guard makes a call on an empty stack return null instead of throwing.
        if (!shownAnswers.isEmpty()) {
            shownAnswers.remove(shownAnswers.size() - 1);
        }
        // After answers A, B and C, the first call removes C and returns B, the next removes B and
        // returns A, and the third removes A and returns null.
        return shownAnswers.isEmpty() ? null : shownAnswers.get(shownAnswers.size() - 1);
    }

    public void clearQuerys() {
        shownAnswers.clear();
    }
}
