/*
 * Fetches the T-coin messages for the session's wwid from task/messages and lists them as plain
 * text rows in the shared list layout. The empty view is shown when nothing usable came back. The
 * request runs on the io scheduler, the result is handled on the main thread, and onDestroy drops
 * the request if it is still pending.
 */
package com.torsazo.assistant.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.ApiClient;
import mms.BaseActivity;
import mms.BindResult;
import mms.SessionInfo;
import rx.subscriptions.CompositeSubscription;

/** The account's T-coin messages (tasks done, coins gained), newest first, from the server. */
public class TaskMessageActivity extends BaseActivity {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /** Opens the messages; the context need not be an activity. */
    public static void start(Context context) {
        Intent intent = new Intent(context, TaskMessageActivity.class);
        // The new-task flag is always added, so a service or application context can open the
        // screen; an activity caller gets it too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_activity_list;
    }

    @Override
    protected String getPageName() {
        return "tcointask";
    }

    @Override
    protected String getPageId() {
        return "task_message";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_task_messages);
        subscriptions.add(ApiClient.<BindResult>get("task/messages", BindResult.class,
                "wwid", SessionInfo.getWwid())
                .subscribeOn(ApiClient.getSchedulers().io()).observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(this::showMessages, error -> showServerError()));
    }

    @SuppressWarnings("unchecked")
    private void showMessages(BindResult result) {
        List<String> messages = new ArrayList<>();
        // data must be a List; a null result, or data of any other shape, counts as no messages.
        if (result != null && result.data instanceof List) {
            for (Object message : (List<Object>) result.data) {
                // Each element is shown through String.valueOf, so a map appears as its toString
                // text and a null element as the word null.
                messages.add(String.valueOf(message));
            }
        }
        ((ListView) findViewById(R.id.settings_list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages));
        // Only a successful reply reaches this line; after an error the empty view keeps the
        // layout's own visibility.
        findViewById(R.id.settings_empty).setVisibility(messages.isEmpty() ? View.VISIBLE
                : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }
}
