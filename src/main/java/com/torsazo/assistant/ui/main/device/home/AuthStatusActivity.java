/*
 * Shows the link status of one OAuth service passed in the "oauthinfo" extra, hosting a bound or
 * unbound fragment in root_container according to the service's bound flag. The service name fills
 * the title, and the same object goes to the fragment as its argument. A fragment is created and
 * added only when the container is empty, so after re-creation the fragment restored by the
 * manager is reused instead of a second one being stacked on it.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.torsazo.assistant.data.network.model.AuthListResponse;
import com.torsazo.assistant.ui.main.device.home.fragments.AuthStatusBindedFragment;
import com.torsazo.assistant.ui.main.device.home.fragments.AuthStatusUnbindFragment;
import com.torsazo.baiding.R;

import mms.BaseActivity2;

public class AuthStatusActivity extends BaseActivity2 {
    Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assert mToolbar != null;
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_green);
        mToolbar.setBackgroundResource(R.color.device_title_bg);

        // This extra is required: its name and bound fields are read with no null check.
        AuthListResponse.OauthServiceInfoBean.OauthInfoBean authInfo = getIntent().getParcelableExtra("oauthinfo");
        setTitle(getString(R.string.bind_title, authInfo.name));
        FragmentManager manager = getSupportFragmentManager();
        // Non-null when the FragmentManager has restored the earlier fragment.
        fragment = manager.findFragmentById(R.id.root_container);
        if (fragment == null) {
            createFragment(authInfo);
            manager.beginTransaction().add(R.id.root_container, fragment).commit();
        }
    }

    /**
     * Sets the fragment field instead of returning it, so it must run before the add transaction
     * that uses that field.
     */
    private void createFragment(AuthListResponse.OauthServiceInfoBean.OauthInfoBean authInfo) {
        if (authInfo.bound) {
            fragment = new AuthStatusBindedFragment();
        } else {
            fragment = new AuthStatusUnbindFragment();
        }
        // The service info is stored in the fragment's arguments under the same "oauthinfo" key
        // the intent used.
        Bundle bundle = new Bundle();
        bundle.putParcelable("oauthinfo", authInfo);
        fragment.setArguments(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_status;
    }

    @Override
    public String getPageId() {
        return "tichome_auth_status";
    }

    @Override
    public String getPageName() {
        return "tichome";
    }
}
