/*
 * Reuses the first field of the generic form layout as a phone input, prefilled with the session's
 * phone. Save posts the trimmed number with the session user id on the IO scheduler, with a
 * loading indicator up until the answer arrives on the main thread. On success the number goes
 * into SessionInfo and the screen closes. A refusal and a failed request get different error
 * messages, and the screen stays open.
 */
package com.torsazo.assistant.ui.userprofile;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.torsazo.baiding.R;

import mms.ApiClient;
import mms.BaseActivity;
import mms.BindResult;
import mms.SessionInfo;
import mms.UserInfo;
import rx.subscriptions.CompositeSubscription;

/**
 * The account's phone number (the sign-in service's binding, answered by the app's server):
 * saving sends it ({@code user/phone}) and, once the server took it, keeps it for the account,
 * which the account screen shows, and closes the screen.
 */
public class BindPhoneActivity extends BaseActivity {
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private EditText phone;

    @Override
    protected int getLayoutId() {
        return R.layout.settings_activity_form;
    }

    @Override
    protected String getPageName() {
        return "user";
    }

    @Override
    protected String getPageId() {
        return "bind_phone";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_bind_phone);
        phone = (EditText) findViewById(R.id.settings_field_first);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setHint(R.string.settings_phone_hint);
        phone.setText(SessionInfo.getPhone());
        findViewById(R.id.settings_save).setOnClickListener(v -> save());
    }

    private void save() {
        // Surrounding spaces are trimmed first, so a field of only spaces counts as empty: nothing
        // is sent and no message is shown.
        final String number = phone.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        showLoading();
        subscriptions.add(ApiClient.<BindResult>post("user/phone", null, BindResult.class,
                "userId", SessionInfo.getUserId(), "phone", number)
                .subscribeOn(ApiClient.getSchedulers().io()).observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(result -> {
                    // Dismissed before either branch, so the indicator never stays up after an
                    // answer.
                    dismissLoading();
                    // A null result or isSuccess false keeps the screen open with the typed
                    // number, so the user can save again.
                    if (result != null && result.isSuccess()) {
                        // SessionInfo is handed a new UserInfo carrying the number just sent.
                        UserInfo info = new UserInfo();
                        info.phoneNumber = number;
                        SessionInfo.setUserInfo(info);
                        finish();
                    } else {
                        showServerError();
                    }
                }, error -> {
                    // Reached when the request itself fails, as opposed to the server refusing it
                    // above.
                    dismissLoading();
                    showRequestError();
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending request, so its callbacks can't run on a destroyed activity.
        subscriptions.unsubscribe();
    }
}
