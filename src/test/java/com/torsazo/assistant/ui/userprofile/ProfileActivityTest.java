/*
 * Drives the account screens under Robolectric against a local StandInServer, checking both what
 * each screen shows and which requests reach the server. setUp gives every test a fresh server and
 * a signed-in SessionInfo, and tearDown closes the server, so requests recorded by one test are
 * never seen by the next. The tests click real views, then poll with Await.until, because the
 * screens answer asynchronously. They then parse the JSON bodies the server recorded to check
 * exactly what was sent.
 */
package com.torsazo.assistant.ui.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torsazo.assistant.ui.setting.Await;
import com.torsazo.assistant.ui.userprofile.healthinfomodify.HealthInfoActivity;
import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mms.PermissionStore;
import mms.PushSettingRequest;
import mms.SessionInfo;
import mms.UserInfo;
import server.StandInServer;

/** The account screens: the profile, its push settings and the health info. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    /**
     * Recorded requests are looked up by host and path, and a new server is started for each test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The profile test expects the nickname view to show the fourth argument, and the phone
        // view to show the no_auth label, so the session starts with no phone number.
        SessionInfo.signIn("u1", "w1", "t1", "Nick", "", "");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Reads a view's current text by id; the cast fails if the id does not belong to a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsTheAccountFollowsItsPhoneAndLogsOut() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Nick", text(activity, R.id.nickname));
        assertEquals(activity.getString(R.string.no_auth), text(activity, R.id.phone));

        // Setting user info while the screen is open, then reading the phone view at once, checks
        // that the screen follows session changes without being rebuilt.
        UserInfo phone = new UserInfo();
        phone.phoneNumber = "13800000000";
        SessionInfo.setUserInfo(phone);
        assertEquals("13800000000", text(activity, R.id.phone));

        // Under Robolectric the tap only records the Intent; getNextStartedActivity takes it from
        // that record without starting BindPhoneActivity.
        activity.findViewById(R.id.phone_layout).performClick();
        assertEquals(BindPhoneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.logout_fl).performClick();
        // Logout finishes the activity asynchronously, so the session and request checks only run
        // after the wait.
        Await.until(activity::isFinishing);
        assertFalse(SessionInfo.isSignedIn());
        assertFalse(server.requests("api.assistant.example", "/account/logout").isEmpty());
    }

    @Test
    public void turningWeatherPushOffAsksFirstThenSavesIt() throws Exception {
        IntelligentPushActivity activity = Robolectric.buildActivity(IntelligentPushActivity.class)
                .setup().get();
        // The click only opens a confirmation, so the stored weather setting still reads enabled
        // until the dialog's positive button is pressed.
        activity.findViewById(R.id.weather_switch).performClick();
        assertTrue(PermissionStore.isWeatherPushEnabled());

        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The setting is saved without blocking the main thread, so the test waits for the
        // /push/settings request before reading the stored flag.
        Await.until(() -> !server.requests("api.assistant.example", "/push/settings").isEmpty());

        assertFalse(PermissionStore.isWeatherPushEnabled());
        // The first recorded body is parsed as a PushSettingRequest, and its first entry must
        // carry the weather type with enabled false.
        PushSettingRequest sent = server.requests("api.assistant.example", "/push/settings").get(0)
                .json(PushSettingRequest.class);
        assertEquals("weather", sent.data[0].type);
        assertFalse(sent.data[0].enabled);
    }

    @Test
    public void aNewSexIsShownOnceTheServerTookIt() {
        HealthInfoActivity activity = Robolectric.buildActivity(HealthInfoActivity.class).setup()
                .get();
        assertEquals(activity.getString(R.string.label_male), text(activity, R.id.gender_tv));

        ShellTestSupport.click(activity.findViewById(R.id.fl_gender));
        android.support.v7.app.AlertDialog choice =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks list position 1; the test expects this to show the female label and to send sex 1,
        // so the position and the sent value line up.
        choice.getListView().performItemClick(null, 1, 1);

        // The label is expected to change only once the server took the change, so waiting on the
        // text also ensures the /user/health request below is already recorded.
        Await.until(() -> activity.getString(R.string.label_female)
                .equals(text(activity, R.id.gender_tv)));
        JsonObject sent = server.requests("api.assistant.example", "/user/health").get(0)
                .json(JsonObject.class);
        assertEquals(1, sent.get("sex").getAsInt());
    }
}
