/*
 * Tests the shared base classes: screens, the titled screen with its status layer, the login-aware
 * screen, the fragment and the view holder. Each is exercised through a minimal subclass declared
 * here that supplies only a layout, page names or hooks. Tracking is checked by reading
 * Tracker.TAG lines from Robolectric's ShadowLog. setUp turns on debug logging and clears the log
 * before each test.
 */
package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torsazo.baiding.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The base screens, fragments and holders do what their subclasses rely on. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * Minimal BaseActivity2 that uses an existing layout with toolbar and title views. The page
     * and module names are the values the tracking tests look for in the log.
     */
    public static class DeviceScreen extends BaseActivity2 {
        @Override
        protected int getLayoutId() {
            return R.layout.activity_about;
        }

        @Override
        protected String getPageName() {
            return "tichome_test";
        }

        @Override
        protected String getModuleName() {
            return "tichome";
        }
    }

    public static class ListScreen extends TitledActivity {
        @Override
        protected int getLayoutId() {
            return R.layout.activity_setting;
        }
    }

    public static class LoginScreen extends LoginAwareActivity {
        /**
         * Records the order in which the base class calls the two hooks.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void clearUserState() {
            calls.add("cleared");
        }

        @Override
        protected void onLoginSuccess() {
            // Calls super first so the base class's own handling still runs; the list then shows
            // whether clearUserState ran before this hook.
            super.onLoginSuccess();
            calls.add("logged in");
        }
    }

    public static class PageFragment extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.layout_template_baike_namecard_item;
        }

        @Override
        protected String getPageId() {
            return "fragment_page";
        }
    }

    @Before
    public void setUp() {
        // Turns on debug logging, under which the tests read Tracker lines from the log. Clearing
        // drops lines left by earlier tests.
        Logger.setDebug(true);
        ShadowLog.clear();
    }

    /**
     * Returns the messages logged under Tracker.TAG, in the order they were logged.
     */
    private static List<String> trackerLines() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Tracker.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void deviceScreenSetsItsLayoutToolbarTitleAndDeviceType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceScreen.class)
                .putExtra("device_type", 4);
        DeviceScreen screen = Robolectric.buildActivity(DeviceScreen.class, intent).setup().get();

        assertEquals(4, screen.deviceType);
        assertSame(screen.findViewById(R.id.toolbar), screen.getToolbar());
        assertNotNull(screen.getSupportActionBar());
        screen.setTitle("Battery");
        assertEquals("Battery", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());

        // The home button should finish the screen.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screenLifeIsTrackedUnderItsPage() {
        ActivityController<DeviceScreen> controller = Robolectric.buildActivity(DeviceScreen.class).setup();
        // Pause is followed by destroy, with stop skipped. Four lines are expected: create, an
        // unchecked second line, show with a duration in ms, and destroy. The lifecycle lines
        // carry the page name as their module.
        controller.pause().destroy();
        List<String> lines = trackerLines();
        assertEquals(4, lines.size());
        assertTrue(lines.get(0).startsWith("module=tichome_test,action=page_create,page=tichome_test"));
        assertTrue(lines.get(2).matches("module=tichome_test,action=page_show,page=tichome_test,duration=\\d+"));
        assertTrue(lines.get(3).contains("action=page_destroy"));
    }

    @Test
    public void eventsGoOutWithTheScreensModuleAndPage() {
        DeviceScreen screen = Robolectric.buildActivity(DeviceScreen.class).setup().get();
        // Clears the lifecycle lines from setup so that only the two events below remain.
        ShadowLog.clear();
        screen.trackEvent("enter_equalizer");
        Tracker.getInstance().module("device").click().button("pair").page("select").category("tichome").track();
        // trackEvent takes its module from getModuleName and its page from getPageName. The
        // builder's line lists its fields in the order of the calls, with click() giving the type
        // and button() giving the action.
        assertEquals("[module=tichome,action=enter_equalizer,page=tichome_test, "
                + "module=device,type=click,action=pair,page=select,category=tichome]", trackerLines().toString());
    }

    @Test
    public void loginRoundTripComesBackToTheScreen() {
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // A fresh screen with no session needs login. startLogin opens the account screen for a
        // result, with key_type set to key_login.
        assertTrue(screen.needLogin());
        screen.startLogin();
        Intent login = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.torsazo.assistant.account.AccountHomeActivity", login.getComponent().getClassName());
        assertEquals("key_login", login.getStringExtra("key_type"));

        // The session is signed in before RESULT_OK is delivered, so afterwards the screen no
        // longer needs login.
        SessionInfo.signIn("u1", "w1", "token", "Ann", "", "");
        org.robolectric.Shadows.shadowOf(screen).receiveResult(login, android.app.Activity.RESULT_OK, null);
        assertEquals("[cleared, logged in]", screen.calls.toString());
        assertFalse(screen.needLogin());
        // A cancelled login closes the screen that needed it.
        org.robolectric.Shadows.shadowOf(screen).receiveResult(login, android.app.Activity.RESULT_CANCELED, null);
        // The cancel adds no hook call, so the list still holds two entries.
        assertEquals(2, screen.calls.size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void statusLayerShowsTheErrorAndRetries() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        List<View> retried = new ArrayList<>();
        // The callback collects the view passed to it when the status view's action is tapped.
        screen.showNetworkError(retried::add);
        TitledActivity.StatusView status = screen.getStatusView();
        assertEquals(View.VISIBLE, status.getVisibility());
        status.action.performClick();
        assertEquals(1, retried.size());
        // showContent hides the status layer completely (GONE), not just making it invisible.
        screen.showContent();
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void fragmentInflatesItsLayoutAndIsTrackedWhileVisible() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the checks below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView().findViewById(R.id.key));
        fragment.setUserVisibleHint(false);
        List<String> lines = trackerLines();
        assertTrue(lines.get(1).contains("action=page_show_start,page=fragment_page"));
        assertTrue(lines.get(2).contains("action=page_show,page=fragment_page"));
    }

    @Test
    public void rowHolderBindsItsFieldsAndFindsViews() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_about, null);
        // BoundHolder binds title to R.id.title_tv. getView returns null for an id that this
        // layout does not contain.
        BoundHolder holder = new BoundHolder(row);
        assertSame(row.findViewById(R.id.title_tv), holder.title);
        holder.setText(R.id.version_tv, "1.0");
        assertEquals("1.0", ((TextView) holder.getView(R.id.version_tv)).getText().toString());
        assertNull(holder.getView(R.id.key));
    }
}
