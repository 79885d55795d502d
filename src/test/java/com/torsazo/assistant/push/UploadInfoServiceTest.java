/*
 * Checks that one run of UploadInfoService's handler sends exactly one device-info upload for the
 * signed-in user. The test signs in and creates the service under Robolectric. It calls
 * onHandleIntent directly, waits for the request to appear on the server, decodes the body as a
 * DeviceInfoRequest proto and compares each reported field.
 */
package com.torsazo.assistant.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Build;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.be.common.ConstantProto;
import com.torsazo.be.ticassistant.DeviceInfoProto.DeviceInfo;
import com.torsazo.be.ticassistant.DeviceInfoProto.DeviceInfoRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mms.SessionInfo;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UploadInfoServiceTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void eachStartReportsTheAppAndSystemOfThePhone() throws Exception {
        // The last two sign-in values are null here, where other tests pass empty strings; the
        // upload must still go out.
        SessionInfo.signIn("u1", "wwid-1", "token", "Ann", null, null);
        UploadInfoService service = Robolectric.buildService(UploadInfoService.class).create().get();

        // Called directly with a null intent, so the test expects the handler to work without any
        // intent contents.
        service.onHandleIntent(null);

        // Waits for exactly one request; a second upload from the same run would keep this from
        // ever being true.
        ShellTestSupport.await(() ->
                server.requests("api.assistant.example", "/device_info/upload").size() == 1);
        DeviceInfo info = server.requests("api.assistant.example", "/device_info/upload").get(0)
                .proto(DeviceInfoRequest.class).getDeviceInfo();
        assertEquals("wwid-1", info.getWwid());
        assertEquals(ConstantProto.DeviceType.TIC_ASSISTANT, info.getDeviceType());
        assertEquals("official", info.getChannel());
        // Built from the Build release that Robolectric reports, so the check follows whichever
        // SDK the test runs against.
        assertEquals("Android " + Build.VERSION.RELEASE, info.getOs());
        assertEquals("1.0", info.getVersionName());
        // without a known place the report carries none
        assertFalse(info.hasDeviceAddressInfo());
    }
}
