/*
 * Edits the home and company addresses in the two-field form, prefilled from SessionInfo. save
 * sends both trimmed texts to user/address for the session's userId. Only a reply marked
 * successful copies them into SessionInfo and closes the screen. A failed or null reply shows the
 * server error and a transport failure shows the request error, both leaving the form open with
 * its text. onDestroy drops a request that is still pending.
 */
package com.torsazo.assistant.ui.setting;

import android.os.Bundle;
import android.widget.EditText;

import com.torsazo.baiding.R;

import java.util.HashMap;
import java.util.Map;

import mms.ApiClient;
import mms.BaseActivity;
import mms.BindResult;
import mms.SessionInfo;
import rx.subscriptions.CompositeSubscription;

/**
 * The account's home and work addresses: saving sends them to the server ({@code user/address})
 * and, once it took them, keeps them for the account and closes the screen.
 */
public class UserAddressActivity extends BaseActivity {
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private EditText home;
    private EditText company;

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
        return "address";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_user_address);
        home = (EditText) findViewById(R.id.settings_field_first);
        company = (EditText) findViewById(R.id.settings_field_second);
        // This screen uses the form's second field, so it is made visible.
        company.setVisibility(android.view.View.VISIBLE);
        home.setHint(R.string.settings_home_address);
        company.setHint(R.string.settings_company_address);
        home.setText(SessionInfo.getHomeAddress());
        company.setText(SessionInfo.getCompanyAddress());
        findViewById(R.id.settings_save).setOnClickListener(v -> save());
    }

    private void save() {
        // Both texts are read and trimmed once before sending, so what is stored on success is
        // exactly what was sent, even if the fields change while waiting.
        final String homeAddress = home.getText().toString().trim();
        final String companyAddress = company.getText().toString().trim();
        Map<String, String> body = new HashMap<>();
        // Empty fields are sent as empty strings rather than left out.
        body.put("home", homeAddress);
        body.put("company", companyAddress);
        // Every outcome below dismisses this indicator.
        showLoading();
        subscriptions.add(ApiClient.<BindResult>post("user/address", body, BindResult.class,
                "userId", SessionInfo.getUserId())
                .subscribeOn(ApiClient.getSchedulers().io()).observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(result -> {
                    dismissLoading();
                    if (result != null && result.isSuccess()) {
                        SessionInfo.setHomeAddress(homeAddress);
                        SessionInfo.setCompanyAddress(companyAddress);
                        finish();
                    } else {
                        showServerError();
                    }
                }, error -> {
                    dismissLoading();
                    showRequestError();
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }
}
