/*
 * Checks static helpers of the mms package on the Robolectric application: pixel conversions at
 * xhdpi, text setters that hide empty views, device category names, string joining and
 * normalizing, JSON round trips, ids, permission results and the application context provider.
 * Each test calls the helpers directly and asserts fixed results, so the expected values record
 * their rounding and how they treat empty, null or bad input.
 */
package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Conversions and checks the screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpAndSpBecomeRoundedPixels() {
        // At xhdpi the density is 2, so 1.4 dp gives 2.8 px and the expected 3 shows rounding
        // rather than truncation; 12 dp gives 24, 14 sp at the default font scale gives 28, and 90
        // px gives 45 dp.
        assertEquals(3, DisplayUtils.dpToPx(app, 1.4f));
        assertEquals(24, DisplayUtils.dpToPx(app, 12f));
        assertEquals(28, DisplayUtils.sp2px(app, 14f));
        assertEquals(45, DisplayUtils.pxToDp(app, 90f));
    }

    @Test
    public void emptyTextHidesItsView() {
        TextView view = new TextView(app);
        // An empty string is expected to make the view GONE, and the following setText with text
        // is expected to make it VISIBLE again, so the setters restore visibility as well as
        // hiding.
        DisplayUtils.setText(view, "");
        assertEquals(View.GONE, view.getVisibility());
        MenuIconTinter.setText(view, "Holiday");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Holiday", view.getText().toString());
    }

    @Test
    public void deviceCardsHaveTheirTrackingCategory() {
        // Only the known numbers 3 and 9 have names; any other, such as 42, falls back to
        // "unknown".
        assertEquals("tichome", DisplayUtils.deviceCategory(3));
        assertEquals("tickids", DisplayUtils.deviceCategory(9));
        assertEquals("unknown", DisplayUtils.deviceCategory(42));
    }

    @Test
    public void stringsJoinAndNormalize() {
        // With true, the empty and null entries are dropped; with false, each of them stays as an
        // empty item between separators, so four entries give three separators.
        assertEquals("a, c", StringUtils.join(new String[]{"a", "", null, "c"}, ", ", true));
        assertEquals("a, , , c", StringUtils.join(new String[]{"a", "", null, "c"}, ", ", false));
        // Normalizing trims both ends and folds the ideographic space (U+3000) and the plain space
        // after it into one plain space.
        assertEquals("Song Live", StringUtils.normalize("  Song\u3000 Live "));
        assertTrue(StringUtils.isEmpty(null));
    }

    @Test
    public void jsonRoundTripsAndBadTextGivesNull() {
        List<Integer> list = JsonUtils.parseArray(JsonUtils.toJson(Arrays.asList(1, 2)), Integer.class);
        assertEquals(Arrays.asList(1, 2), list);
        // Malformed JSON and empty text give null instead of an exception, so callers have to
        // check for null.
        assertNull(JsonUtils.fromJson(Integer.class, "{oops"));
        assertNull(JsonUtils.parseArray("", Integer.class));
    }

    @Test
    public void idsAreFreshAndValidatedValuesPassThrough() {
        assertEquals(32, IdUtils.generateId().length());
        assertFalse(IdUtils.generateUuid().equals(IdUtils.generateUuid()));
        String url = "http://a.example";
        // validate is expected to return the very instance it was given (checked by reference),
        // while a null argument throws, as the next test shows.
        assertSame(url, BusLineValidator.validate(url));
    }

    @Test(expected = NullPointerException.class)
    public void validatingNothingFails() {
        BusLineValidator.validate(null);
    }

    @Test
    public void earbudsAreKnownByName() {
        // The classic-name check tolerates a leading space; the BLE check rejects a non-matching
        // name and null.
        assertTrue(TicpodsHelper.isTicpodsClassicName(" TicPods Free"));
        assertFalse(TicpodsHelper.isTicpodsBleName("Ticwatch E"));
        assertFalse(TicpodsHelper.isTicpodsBleName(null));
    }

    @Test
    public void permissionsRefusedInAResultAreListed() {
        String[] asked = {"a", "b", "c"};
        // results has one entry fewer than asked, and "c", which has no result, is listed as
        // denied with "b", so a missing result counts as refused; an empty result array is
        // likewise not all granted.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        assertEquals(Arrays.asList("b", "c"), Arrays.asList(PermissionUtils.getDeniedPermissions(asked, results)));
        assertFalse(PermissionUtils.isAllGranted(new int[0]));
        assertTrue(PermissionUtils.isGranted(new int[]{PackageManager.PERMISSION_GRANTED}));
        assertEquals("Location", PermissionUtils.getPermissionLabel("android.permission.ACCESS_FINE_LOCATION"));
    }

    @Test
    public void heldPermissionsCallBackAtOnce() {
        org.robolectric.Shadows.shadowOf(app).grantPermissions("android.permission.CAMERA");
        assertTrue(PermissionUtils.hasPermissions(app, "android.permission.CAMERA"));
        // CAMERA is held and RECORD_AUDIO is not, so exactly one permission is denied.
        assertEquals(1, PermissionUtils.getDeniedPermissions(app, "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO").length);
    }

    @Test
    public void contextWorksWithoutInit() {
        // No init call is made, yet the provider is expected to give the Robolectric application
        // and its package name as the app key.
        assertSame(app, AppContextProvider.getContext());
        assertEquals(app.getPackageName(), AppContextProvider.getAppKey());
    }
}
