/*
 * Shows the signed-in user's birthday, gender, height and weight, and routes edits to a presenter.
 * onCreate sets the title and then fills each row from SessionInfo and a MetricUnit. Tapping a row
 * asks the presenter to start the matching edit. Results come back in two ways: onModifyResult
 * shows a toast, and the registered shared-preference listener redraws only the row whose key
 * changed, so the screen stays current without a full reload.
 */
package com.torsazo.assistant.ui.userprofile.healthinfomodify;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.account.AccountConstant;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import mms.BirthdayFormatter;
import mms.HealthInfoContract;
import mms.HealthInfoPresenterImpl;
import mms.MetricUnit;
import mms.SessionInfo;

public class HealthInfoActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        HealthInfoContract.HealthInfoView {
    private HealthInfoContract.HealthInfoPresenter presenter;
    @BindView(R.id.birthday_tv)
    TextView mBirthdayTv;
    @BindView(R.id.gender_tv)
    TextView mGenderTv;
    @BindView(R.id.height_tv)
    TextView mHeightTv;
    /**
     * Source of the formatted height and weight text; it is created in initView before the first
     * show calls read it.
     */
    private MetricUnit healthInfo;
    @BindView(R.id.weight_tv)
    TextView mWeightTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_info;
    }

    @Override
    public String getPageName() {
        return "user";
    }

    @Override
    public String getPageId() {
        return "health_info";
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setupTitle();
        initView();
    }

    private void setupTitle() {
        setTitle(R.string.Health_information);
    }

    /**
     * The listener is registered before the user-id check, so it is in place even on the
     * early-finish path; onDestroy unregisters it on both paths.
     */
    private void initView() {
        SessionInfo.registerListener(this);
        if (TextUtils.isEmpty(SessionInfo.getUserId())) {
            finish();
            return;
        }
        healthInfo = new MetricUnit();
        showBirthday();
        showGender();
        showHeight();
        showWeight();
        // Created last, so it stays null when the activity finishes for a missing user id;
        // onDestroy checks for that case.
        this.presenter = new HealthInfoPresenterImpl(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.destroy();
        }
        SessionInfo.unregisterListener(this);
    }

    /**
     * Wired to the four row containers by the generated binding; each id maps to one presenter
     * edit call, and any other id is ignored.
     */
    @OnClick
    void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.fl_birthday:
                this.presenter.modifyBirthday();
                return;
            case R.id.fl_gender:
                this.presenter.modifyGender();
                return;
            case R.id.fl_height:
                this.presenter.modifyHeight();
                return;
            case R.id.fl_weight:
                this.presenter.modifyWeight();
                return;
            default:
                return;
        }
    }

    private void showGender() {
        String str;
        // The stored sex value is used as an index into the Sex enum's declaration order; any
        // constant other than MALE is shown as female.
        AccountConstant.Sex sex = AccountConstant.Sex.values()[SessionInfo.getSex()];
        TextView textView = this.mGenderTv;
        if (sex == AccountConstant.Sex.MALE) {
            str = getString(R.string.label_male);
        } else {
            str = getString(R.string.label_female);
        }
        textView.setText(str);
    }

    private void showBirthday() {
        String birthday = SessionInfo.getBirthday();
        // An empty birthday leaves whatever the text view already shows.
        if (!TextUtils.isEmpty(birthday)) {
            this.mBirthdayTv.setText(BirthdayFormatter.format(birthday));
        }
    }

    private void showHeight() {
        String height = this.healthInfo.getHeightText();
        if (!TextUtils.isEmpty(height)) {
            this.mHeightTv.setText(height);
        }
    }

    private void showWeight() {
        String weight = this.healthInfo.getWeightText();
        if (!TextUtils.isEmpty(weight)) {
            this.mWeightTv.setText(weight);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("key_sex".equals(key)) {
            showGender();
        } else if ("key_birthday".equals(key)) {
            showBirthday();
        } else if ("key_weight".equals(key)) {
            showWeight();
        } else if ("key_height".equals(key)) {
            showHeight();
        }
    }

    @Override
    public void onModifyResult(boolean isSuccess) {
        Toast.makeText(this, isSuccess ? R.string.modify_success : R.string.modify_failure, Toast.LENGTH_SHORT).show();
    }
}
