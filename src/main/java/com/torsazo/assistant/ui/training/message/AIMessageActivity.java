/*
 * Requests training/messages for the session's wwid on the IO scheduler. Back on the main thread,
 * it shows each returned item as a plain text row in the shared list layout, with the empty view
 * visible when there are none. The request lives in a CompositeSubscription that onDestroy
 * unsubscribes, so the result can't reach a destroyed screen.
 */
package com.torsazo.assistant.ui.training.message;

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

/** The training messages (replies to what the user taught, likes), newest first, from the server. */
public class AIMessageActivity extends BaseActivity {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getLayoutId() {
        return R.layout.settings_activity_list;
    }

    @Override
    protected String getPageName() {
        return "aitrainplan";
    }

    @Override
    protected String getPageId() {
        return "ai_message";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_ai_messages);
        // The query is given as name–value pairs after the result class. On error only
        // showServerError runs, so the list stays as the layout inflated it.
        subscriptions.add(ApiClient.<BindResult>get("training/messages", BindResult.class,
                "wwid", SessionInfo.getWwid())
                .subscribeOn(ApiClient.getSchedulers().io()).observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(this::showMessages, error -> showServerError()));
    }

    @SuppressWarnings("unchecked")
    private void showMessages(BindResult result) {
        List<String> messages = new ArrayList<>();
        // A null result or data that isn't a List gives an empty list, which shows the empty view.
        // Each element is turned into text with String.valueOf, so a null element shows as "null".
        if (result != null && result.data instanceof List) {
            for (Object message : (List<Object>) result.data) {
                messages.add(String.valueOf(message));
            }
        }
        ((ListView) findViewById(R.id.settings_list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages));
        findViewById(R.id.settings_empty).setVisibility(messages.isEmpty() ? View.VISIBLE
                : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops a request still in flight, so showMessages never runs after the
        // views are gone.
        subscriptions.unsubscribe();
    }
}
