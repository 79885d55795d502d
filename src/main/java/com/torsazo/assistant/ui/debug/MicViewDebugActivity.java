/*
 * Switches the bound MicView between states for manual checking. Each of six views is wired to
 * onMicStateChange by the binding, and each one selects the matching MicView state.
 */
package com.torsazo.assistant.ui.debug;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.MicView;
import com.torsazo.baiding.R;

public class MicViewDebugActivity extends BaseActivity {

    @BindView(R.id.mic)
    MicView mMicView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mic_view;
    }

    @OnClick
    void onMicStateChange(View view) {
        // Views are matched by id: start and end come from the support library's R, the others
        // from the app's R, and an unknown id does nothing.
        switch (view.getId()) {
            case android.support.v4.R.id.start:
                mMicView.showStart();
                break;
            case android.support.v4.R.id.end:
                mMicView.showEnd();
                break;
            case R.id.loading:
                mMicView.showLoading();
                break;
            case R.id.error:
                mMicView.showError();
                break;
            case R.id.retry:
                mMicView.showRetry();
                break;
            case R.id.pause:
                mMicView.showPause();
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "user";
    }

    @Override
    public String getPageId() {
        return "mic_view_debug";
    }
}
