/*
 * Checks that ShareManager and ShareHelper start a chooser Intent on the activity, read back
 * through Robolectric's shadow activity with getNextStartedActivity. PermissionHelper is driven by
 * calling its request fragment's result method directly with a grant or a denial. The shadow
 * application grants permissions up front to exercise the path that calls back at once. The last
 * test checks that AppInitializer.appExit finishes every open activity.
 */
package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.torsazo.assistant.share.ShareContent;
import com.torsazo.baiding.R;
import com.torsazo.companion.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Sharing without WeChat falls back to the share sheet; permission checks call back. */
@RunWith(RobolectricTestRunner.class)
public class SharingAndPermissionsTest {

    private FragmentActivity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    @Test
    public void linkGoesToTheShareSheetWithoutWeChat() {
        ShareContent content = new ShareContent();
        content.setTitle("News");
        content.setURL("https://news.example/1");
        // share still returns true when it falls back to the chooser.
        assertTrue(ShareManager.getInstance(activity).share(ShareManager.SCENE_TIMELINE, content));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT; its text is the title and URL joined
        // by one space.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("News https://news.example/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aPictureIsNeededToShareOne() {
        // Empty content with image 0 makes shareImage return false.
        assertFalse(ShareManager.with(activity).shareImage(0, new ShareContent()));
    }

    @Test
    public void shareDialogButtonSharesAndCloses() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.shared_dialog_message, null);
        // The confirm view is given the share_to_friends id so the dialog finds its share button
        // in this layout.
        dialogView.findViewById(R.id.shared_dialog_confirm).setId(R.id.share_to_friends);
        android.app.Dialog dialog = ShareHelper.showShareDialog(activity, dialogView, dialogView);
        dialogView.findViewById(R.id.share_to_friends).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void permissionCheckCallsBackOnceGranted() {
        // Without the permission, check adds a request fragment and waits: running the pending
        // transaction attaches it, and the callback has not run yet.
        PermissionHelper.check(activity, () -> calls.add("granted"), Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(calls.isEmpty());
        PermissionHelper.RequestFragment asking = (PermissionHelper.RequestFragment)
                activity.getSupportFragmentManager().findFragmentByTag(PermissionHelper.FRAGMENT_TAG);
        // Calling the result handler directly plays the user's answer; a grant runs the waiting
        // callback once.
        asking.onRequestPermissionsResult(PermissionHelper.RequestFragment.REQUEST_CODE,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[granted]", calls.toString());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A permission already granted calls back at once, before check returns.
        PermissionHelper.check(activity, () -> calls.add("at once"), Manifest.permission.CAMERA);
        assertEquals("[granted, at once]", calls.toString());
        // Camera was granted above and recording was not, so the two checks differ.
        assertTrue(PermissionHelper.checkCameraPermission(activity, true));
        assertFalse(PermissionHelper.checkRecordPermission(activity, true));
    }

    @Test
    public void permissionRequestTellsItsSubscriber() {
        // The object request returns hands the granted flag to its subscriber, so a denial arrives
        // as false.
        PermissionHelper.request(activity, Manifest.permission.READ_SMS).subscribe(granted -> calls.add("sms " + granted));
        activity.getSupportFragmentManager().executePendingTransactions();
        PermissionHelper.RequestFragment asking = (PermissionHelper.RequestFragment)
                activity.getSupportFragmentManager().findFragmentByTag(PermissionHelper.FRAGMENT_TAG);
        asking.onRequestPermissionsResult(PermissionHelper.RequestFragment.REQUEST_CODE,
                new String[]{Manifest.permission.READ_SMS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[sms false]", calls.toString());
    }

    @Test
    public void appExitClosesTheOpenScreens() {
        AppInitializer initializer = AppInitializer.getInstance(activity);
        // A second activity is opened to show that appExit finishes screens other than the one it
        // was given.
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        initializer.appExit();
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
        assertEquals("YOUR_WECHAT_APP_ID", initializer.getWxAppId());
    }
}
