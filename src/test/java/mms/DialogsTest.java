/*
 * Builds a real FragmentActivity under Robolectric with the app theme and opens each dialog type
 * in it. Taps are simulated with performClick and recorded as strings in calls. JUnit makes a new
 * test object per method, so calls starts empty each time. The assertions compare the recorded
 * order of the taps and whether the dialog is still showing.
 */
package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.torsazo.baiding.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The app's dialogs show their texts and tell their listeners which button was tapped. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private FragmentActivity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    @Test
    public void tipDialogTellsBothNamesOfEachButton() {
        TipDialog dialog = new TipDialog(activity);
        dialog.setMessage("Clear?");
        dialog.setButtons("No", "Yes");
        // The left button maps to onLeftClick and the right one to onPositiveClick, whatever texts
        // setButtons gave them.
        dialog.setDialogClickListener(new TipDialog.DialogClickListener() {
            @Override
            public void onLeftClick() {
                calls.add("left");
            }

            @Override
            public void onPositiveClick() {
                calls.add("positive");
            }
        });
        dialog.show();
        assertEquals("Clear?", dialog.messageView.getText().toString());
        dialog.leftButton.performClick();
        dialog.rightButton.performClick();
        assertEquals("[left, positive]", calls.toString());
        // With a listener the dialog stays until the listener closes it.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void tipDialogWithOneButtonAndNoListenerCloses() {
        TipDialog dialog = new TipDialog(activity);
        // With only a positive text the left button is GONE, taking no space, and the one-method
        // Listener gets onConfirm from the right button.
        dialog.setPositiveButton("Got it");
        dialog.setListener(new TipDialog.Listener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }
        });
        dialog.show();
        assertEquals(View.GONE, dialog.leftButton.getVisibility());
        dialog.rightButton.performClick();
        assertEquals("[confirm]", calls.toString());

        // A dialog with no listener at all closes itself on the right button, unlike the first
        // test's dialog, which stays open.
        TipDialog plain = new TipDialog(activity);
        plain.show();
        plain.rightButton.performClick();
        assertFalse(plain.isShowing());
    }

    @Test
    public void confirmDialogButtonsAreTheCallersToSet() {
        ConfirmDialog dialog = new ConfirmDialog(activity, R.style.Dialog);
        dialog.setMessage(R.string.save_or_not);
        // The caller owns the confirm button's handling, so a tap just records and the dialog
        // stays open; the cancel button still dismisses it.
        dialog.confirmButton.setOnClickListener(v -> calls.add("confirm"));
        dialog.show();
        dialog.confirmButton.performClick();
        assertEquals("[confirm]", calls.toString());
        assertTrue(dialog.isShowing());
        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void permissionDialogReportsItsButtons() {
        PermissionDialog dialog = new PermissionDialog.Builder(activity)
                .setTitle("Camera")
                .setContent("Needed for photos")
                .setCancelListener((d, which) -> calls.add("cancel " + which))
                .setSettingsListener((d, which) -> calls.add("settings " + which))
                .build();
        dialog.show();
        assertEquals("Camera", dialog.titleView.getText().toString());
        dialog.cancelButton.performClick();
        dialog.settingsButton.performClick();
        // Each listener receives the platform's button constant, BUTTON_NEGATIVE for cancel and
        // BUTTON_POSITIVE for settings, as a DialogInterface.OnClickListener would.
        assertEquals("[cancel " + DialogInterface.BUTTON_NEGATIVE + ", settings "
                + DialogInterface.BUTTON_POSITIVE + "]", calls.toString());
    }

    @Test
    public void alertBuilderBuildsTheDialog() {
        AlertDialog dialog = new AlertDialogBuilder.Builder(activity)
                .setTitle(R.string.tip)
                .setMessage(R.string.save_or_not)
                .setPositiveButton(R.string.save, (d, which) -> calls.add("save"))
                .setNegativeButton(R.string.dont_save, (d, which) -> calls.add("dont"))
                .create();
        dialog.show();
        // AlertDialog delivers button clicks through a message on the main looper, so the looper
        // is idled before the call is expected in the list.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[dont]", calls.toString());
        // The string id given to the builder shows as its resolved text in the platform's message
        // view.
        assertEquals(activity.getString(R.string.save_or_not),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void loadingDialogShowsOnceAndCanBeShownAgain() {
        LoadingDialog dialog = new LoadingDialog(activity, R.style.ShareDialog);
        dialog.show();
        // Showing an already showing dialog keeps it showing; after cancel it can be shown once
        // more.
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.cancel();
        assertFalse(dialog.isShowing());
        dialog.show();
        assertTrue(dialog.isShowing());

        // newInstance gives a fragment-based dialog, and showIn commits it under the tag
        // "loading". Fragment transactions run on the main looper, so it is idled before isVisible
        // and getView are read.
        LoadingDialog named = LoadingDialog.newInstance("Saving");
        named.showIn(activity, "loading");
        ShadowLooper.idleMainLooper();
        assertTrue(named.isVisible());
        assertEquals("Saving", ((TextView) named.getView().findViewById(R.id.shared_dialog_message))
                .getText().toString());
        named.dismiss();
    }
}
