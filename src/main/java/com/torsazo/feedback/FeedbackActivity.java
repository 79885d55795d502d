/*
 * Sends a feedback form to the server. Its fields are the trimmed text, the contact, and the
 * intent extras listed in EXTRAS plus "query_time" when present. A blank text stops at a toast. A
 * loading indicator covers the request and is removed on both outcomes. Success closes the screen,
 * and failure keeps it open with the text so it can be sent again. The request is unsubscribed in
 * onDestroy.
 */
package com.torsazo.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import mms.ApiClient;
import mms.BindResult;
import rx.schedulers.Schedulers;
import rx.Subscription;

/**
 * The feedback form: what went wrong and how to reach the user, sent to the feedback server with
 * what the opener put in the intent (account, kind and topic, device, query). An empty text is not
 * sent; a sent form closes.
 */
public class FeedbackActivity extends BaseActivity {
    /** The extras that travel with the feedback. */
    static final String[] EXTRAS = {"wwid", "type", "sub_type", "func_type", "message_id", "query",
            "feedback_device_id", "feedback_device_version"};

    private EditText content;
    private EditText contact;
    /**
     * Kept so onDestroy can cancel a request that is still running, and its callbacks then never
     * touch a closed screen.
     */
    private Subscription subscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.assistantshell_feedback);
        content = (EditText) findViewById(R.id.content);
        contact = (EditText) findViewById(R.id.assistantshell_contact);
        String topic = getIntent().getStringExtra("sub_type");
        ((TextView) findViewById(R.id.assistantshell_topic)).setText(topic == null ? "" : topic);
        findViewById(R.id.assistantshell_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimming means text made only of spaces counts as empty and is refused.
        String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.assistantshell_feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // LinkedHashMap keeps insertion order: the extras in EXTRAS order, then query_time,
        // content and contact.
        Map<String, Object> form = new LinkedHashMap<>();
        Intent intent = getIntent();
        for (String name : EXTRAS) {
            // Extras the opener did not set are left out of the form entirely instead of being
            // sent as null.
            if (intent.hasExtra(name)) {
                form.put(name, intent.getStringExtra(name));
            }
        }
        if (intent.hasExtra("query_time")) {
            // Read as a long and sent only when present, so the default of 0 is never actually
            // used.
            form.put("query_time", intent.getLongExtra("query_time", 0));
        }
        form.put("content", text);
        // The contact may be an empty string; only the content is required.
        form.put("contact", contact.getText().toString().trim());
        showLoading();
        subscription = ApiClient.<BindResult>post("feedback/submit", form, BindResult.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    dismissLoading();
                    Toast.makeText(this, R.string.assistantshell_feedback_sent, Toast.LENGTH_SHORT).show();
                    finish();
                }, error -> {
                    dismissLoading();
                    // The screen stays open with the entered text, so the user can send again.
                    Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected String getPageName() {
        return "feedback";
    }

    @Override
    protected String getPageId() {
        return "feed_back";
    }
}
