/*
 * Hosts the update flow as three fragments swapped into content_view and pushed on the back stack:
 * guide, then progress, then result. It reads the update info and type from the Intent extras
 * written by start and copies the info into the later fragments' arguments. A bright-screen wake
 * lock is taken in onCreate and released in onDestroy. The guide's action callback opens progress
 * at step 1; the progress callback sets the toolbar icon from err and opens the result, asking the
 * user first through a dialog when OtaHelper.canStartOta() is false.
 */
package com.torsazo.companion.ticpod.ota.commonly;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.torsazo.companion.ticpod.core.network.model.CheckUpdateResponse;

import mms.GuideFragment;
import mms.OtaBaseActivity;
import mms.OtaHelper;
import mms.ProgressFragment;
import mms.R;
import mms.ResultFragment;

public class OTAGuideActivity extends OtaBaseActivity implements GuideFragment.Callback,ProgressFragment.Callback{

    Toolbar toolbar;
    public TextView titleView;
    private PowerManager.WakeLock wakeLock;

    private CheckUpdateResponse updateInfo;
    /**
     * Stays -1 when the launching Intent has no "type" extra.
     */
    private int updateType;

    /**
     * Both fields are overwritten by each show method and hold only the most recent transaction
     * and fragment.
     */
    private FragmentTransaction fragmentTransaction;
    private Fragment currentFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota_guide);
        setScreenKeepOn(getApplicationContext(), true);
        updateInfo = (CheckUpdateResponse) getIntent().
                getSerializableExtra("param");
        updateType = getIntent().getIntExtra("type", -1);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setScreenKeepOn(getApplicationContext(), false);
    }

    /**
     * Starts for a result under requestCode; PrepareOTAActivity uses 256 and checks that code in
     * its onActivityResult.
     */
    public static void start(Activity activity, int requestCode, int type, CheckUpdateResponse updateInfo) {
        Intent intent = new Intent(activity, OTAGuideActivity.class);
        intent.putExtra("param", updateInfo);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressLint("Wakelock")
    void setScreenKeepOn(Context context, boolean on){
        if (on) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                // ON_AFTER_RELEASE makes the screen stay on for a while after the lock is released
                // instead of turning off at once.
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                        "TicPod:==KeepScreenOn==");
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            }
            return;
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText(R.string.ota_name);

        initTitleBar((View) toolbar);
        initToolbar(toolbar);
        showGuideFragment();
    }

    protected void hideNavigationIcon() {
        toolbar.setNavigationIcon(android.R.color.transparent);
    }

    private void showBackIcon() {
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black_ticpod);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }

    private void showGuideFragment() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        currentFragment = new GuideFragment();

        // commitAllowingStateLoss lets the swap go through even after the activity state is saved,
        // at the cost of the transaction not being restored with that state.
        fragmentTransaction.replace(R.id.content_view,currentFragment);
        fragmentTransaction.addToBackStack(GuideFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showProgressFragment(int step, int type) {

        // Step 2 removes the back icon before the progress screen appears; step 1 from the guide
        // leaves it.
        if (step == 2) {
            hideNavigationIcon();
        }

        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        currentFragment = new ProgressFragment();

        Bundle bundle = new Bundle();
        // The step is stored under "direction", the type under "type", next to the update info
        // under "param".
        bundle.putInt("direction", step);
        bundle.putInt("type", type);
        bundle.putSerializable("param", updateInfo);
        currentFragment.setArguments(bundle);

        fragmentTransaction.replace(R.id.content_view,currentFragment);
        fragmentTransaction.addToBackStack(ProgressFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The first argument goes under "direction" and the second under "type"; onStepCompleted(type
     * 3, err 1) calls this as (1, 3), giving direction 1 and type 3.
     */
    public void showResultFragment(int type, int step) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        currentFragment = new ResultFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("direction", type);
        bundle.putInt("type", step);
        bundle.putSerializable("param", updateInfo);
        currentFragment.setArguments(bundle);

        fragmentTransaction.replace(R.id.content_view,currentFragment);
        fragmentTransaction.addToBackStack(ResultFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActionClicked(View button) {
        // The guide's button always begins at step 1 with the type read from the Intent.
        showProgressFragment(1, updateType);
    }

    @Override
    public void onStepCompleted(int type, int err) {
        // err 2 hides the back icon and err 1 shows it; any other value leaves the icon as it was.
        if (err == 2) {
            hideNavigationIcon();
        } else if (err == 1) {
            showBackIcon();
        }

        if (!OtaHelper.canStartOta()) {
            showTipsDialog(this, type, err);
        } else {
            showResultFragment(err, type);
        }
    }

    /**
     * Offers only a positive button; closing the dialog any other way shows nothing further.
     */
    private void showTipsDialog(Context context, final int type, final int err) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.tips_message)
                .setPositiveButton(R.string.note_dialog_positive, (dialog, which) -> onTipsConfirmed(type, err, dialog, which))
                .create()
                .show();
    }

    private void onTipsConfirmed(int type, int err, DialogInterface dialog, int which) {
        // If the recheck still fails, the dialog closes and the progress screen stays shown.
        if (OtaHelper.recheckCanStartOta()) {
            showResultFragment(err, type);
        }
    }

}
