/*
 * Runs the QQMusic config, VIP, success and complete screens against StandInServer with a
 * signed-in session. setUp adds to AccountRoutes an account service group holding one OAuth entry
 * of type "qq"; tests flip that entry's authorized flag to change what the server reports. Server
 * replies are handled on background threads, so awaitTicking is used wherever a screen waits on
 * the server, and the main looper is idled before clicks. tearDown closes the server and signs
 * out, so no session or route state reaches the next test.
 */
package com.torsazo.assistant.ui.music;

import static com.torsazo.assistant.ShellTestSupport.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torsazo.assistant.data.network.model.AuthListResponse.OauthServiceInfoBean;
import com.torsazo.assistant.data.network.model.AuthListResponse.OauthServiceInfoBean.OauthInfoBean;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import mms.SessionInfo;
import server.StandInServer;
import server.routes.AccountRoutes;

/** QQ Music on a speaker: signing in to it, and its VIP, which the pay stand-in leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class QQMusicTest {
    private StandInServer server;
    /**
     * The single OAuth entry the server reports. Tests change its fields in place and rely on
     * later replies showing the change.
     */
    private OauthInfoBean qq;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SessionInfo.signIn("u1", "w1", "token", "nick", null, null);
        qq = new OauthInfoBean();
        qq.type = "qq";
        OauthServiceInfoBean group = new OauthServiceInfoBean();
        group.oauthInfo = new ArrayList<>();
        group.oauthInfo.add(qq);
        // The "qq" entry sits in the oauthInfo list of the only group in the route's services.
        server.route(AccountRoutes.class).services.add(group);
    }

    @After
    public void tearDown() {
        // Butter Knife takes one click a frame: the frame ends before the next test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.close();
        SessionInfo.logout();
    }

    @Test
    public void signingInInTheBrowserLeadsToTheSuccessPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QQMusicConfigActivity.class)
                .putExtra("device_id", "speaker1");
        QQMusicConfigActivity config = Robolectric.buildActivity(QQMusicConfigActivity.class, intent).setup().get();
        // The config screen requests "/oauth/list" when it starts. The login click waits until
        // that request has been seen and its reply has run on the main looper.
        awaitTicking(() -> server.requests().stream().anyMatch(r -> r.path.equals("/oauth/list")));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The login button must open BrowserActivity with an authorize URL; the browser itself is
        // never run.
        config.findViewById(R.id.login).performClick();
        Intent login = shadowOf(config).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getStringExtra("url").contains("qqmusic/authorize"));

        // The authorisation page signed the account in.
        qq.authorized = true;
        // A RESULT_OK from the browser makes the screen check again, and because the entry now
        // reads authorized, it goes on to QQMusicConfigSuccessActivity. peekNextStartedActivity
        // leaves the intent queued, so repeated polling does not consume it.
        shadowOf(config).receiveResult(login, Activity.RESULT_OK, new Intent());
        awaitTicking(() -> {
            Intent next = shadowOf(config).peekNextStartedActivity();
            return next != null && QQMusicConfigSuccessActivity.class.getName()
                    .equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void buyingTheVipOpensThePayPageAndAnUnpaidReturnSaysSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QQMusicVipActivity.class)
                .putExtra("params", 3).putExtra("device_id", "speaker1");
        ActivityController<QQMusicVipActivity> controller =
                Robolectric.buildActivity(QQMusicVipActivity.class, intent).setup();
        QQMusicVipActivity vip = controller.get();
        vip.findViewById(R.id.layout_buy_vip).performClick();
        // Ends the frame between the two clicks, so the click on next is not dropped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        vip.findViewById(R.id.next).performClick();
        Intent pay = shadowOf(vip).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), pay.getComponent().getClassName());
        // The browser must get a pay page URL containing "current=pay".
        assertTrue(pay.getStringExtra("url").contains("current=pay"));

        // Pausing and resuming stand for coming back from the pay page. With the order unpaid, the
        // screen must show mms.ActivateTipDialog, which is awaited because that check goes through
        // the server.
        controller.pause().resume();
        awaitTicking(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof mms.ActivateTipDialog));
    }

    @Test
    public void theSuccessPageNamesTheQqAccount() throws Exception {
        // The speaker route reports this nickname, and the success page must show it formatted
        // with R.string.qq_music_account.
        server.route(server.routes.SpeakerRoutes.class).qqNickname = "Li";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QQMusicConfigSuccessActivity.class)
                .putExtra("device_id", "speaker1");
        QQMusicConfigSuccessActivity success =
                Robolectric.buildActivity(QQMusicConfigSuccessActivity.class, intent).setup().get();
        android.widget.TextView name = (android.widget.TextView) success.findViewById(R.id.name);
        awaitTicking(() -> success.getString(R.string.qq_music_account, "Li").equals(name.getText().toString()));
    }

    @Test
    public void theLastPageGoesOnToTheSpeakersGuide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QQMusicCompleteActivity.class)
                .putExtra("device_id", "speaker1");
        QQMusicCompleteActivity complete = Robolectric.buildActivity(QQMusicCompleteActivity.class, intent).setup().get();
        // next must start TicHomeGuideActivity with "source" 1 and finish this screen. The default
        // of 0 makes a missing extra fail.
        complete.findViewById(R.id.next).performClick();
        Intent guide = shadowOf(complete).getNextStartedActivity();
        assertEquals(com.torsazo.assistant.ui.main.device.home.TicHomeGuideActivity.class.getName(),
                guide.getComponent().getClassName());
        assertEquals(1, guide.getIntExtra("source", 0));
        assertTrue(complete.isFinishing());
    }
}
