/*
 * Base fragment that inflates and binds its layout, keeps a page tracker in step with the
 * fragment's life, and shows a reusable loading dialog. onCreate makes the tracker, and later
 * callbacks report create, show, hide and destroy for getPageId. Resume, pause and the visibility
 * hint all go through one check, so show and hide alternate.
 */
package mms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsazo.log.Properties;
import com.torsazo.log.page.PageTracker;

/**
 * Base of the fragments: inflates {@link #getLayoutId()} and binds the Butter Knife fields, which
 * are released again in onDestroyView. While the fragment is resumed and visible to the user its
 * page ({@link #getPageId()}, module {@link #getModuleName()}) is reported shown to a
 * {@link PageTracker}.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Resolved at run time through setClassName against the activity's package, not through a
     * class reference.
     */
    static final String LOGIN_ACTIVITY = "com.torsazo.assistant.account.AccountHomeActivity";

    /**
     * Set only when a layout was inflated; onDestroyView releases it.
     */
    private Unbinder unbinder;
    private PageTracker pageTracker;
    /**
     * The last state sent to the tracker, so a show is never repeated without a hide between.
     */
    private boolean shown;
    private ProgressDialog progressDialog;

    /**
     * 0 by default through getLayoutResId, which means no layout of this class's own.
     */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    /**
     * The simple class name; page id and module name default to it, so one override renames all
     * three.
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected String getPageId() {
        return getPageName();
    }

    protected String getModuleName() {
        return getPageName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker exists only from here on, and updateShown does nothing before it is made.
        pageTracker = Tracker.getInstance().createPageTracker(getModuleName());
        pageTracker.onCreate(getPageId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // With no layout id, the Fragment default view is used and no Butter Knife binding is
        // made, so unbinder stays null.
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    private void updateShown() {
        // Both must hold, so a resumed page that is not the visible one, for example in a
        // ViewPager, still counts as hidden.
        boolean show = isResumed() && getUserVisibleHint();
        // Resume with the hint true gives show, and the next pause gives hide. A second call with
        // the same state, or any call before onCreate, sends nothing.
        if (pageTracker == null || show == shown) {
            return;
        }
        shown = show;
        if (show) {
            pageTracker.onShow(getPageId());
        } else {
            pageTracker.onHide(getPageId());
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed while the host window still exists.
        hideLoading();
        super.onDestroyView();
        if (unbinder != null) {
            // Releases the bound view fields.
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageTracker != null) {
            // Uses the same page id as onCreate, so create and destroy pair up.
            pageTracker.onDestroy(getPageId());
        }
    }

    /** The action bar of the host activity, or null. */
    public ActionBar getSupportActionBar() {
        return getActivity() instanceof AppCompatActivity
                ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }

    public void showLoading() {
        // No dialog is made for an activity that is gone or finishing, because it has no window
        // left to show in.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Made once and reused by later calls; a second showLoading while it is open does nothing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            // The back key can dismiss the dialog, but a tap outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Opens the login screen. */
    public void requestLogin() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent().setClassName(getActivity(), LOGIN_ACTIVITY);
        // The login screen reads this extra to open in its login mode.
        intent.putExtra("key_type", "key_login");
        startActivity(intent);
    }

    /** An event of this page in its module. */
    public void trackEvent(String event, String label, Properties properties) {
        // Module and page id are filled in from this fragment, so callers give only the event,
        // label and properties.
        Tracker.getInstance().trackEvent(getModuleName(), event, getPageId(), label, properties);
    }
}
