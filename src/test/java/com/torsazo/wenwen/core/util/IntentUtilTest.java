/*
 * Checks that each app address built by IntentUtil.createDefault resolves, through the declared
 * intent filters, to the activity meant to serve it. screenOf asks the PackageManager for the
 * default matching activity and gives its class name, or null when nothing matches. A table pairs
 * each path with the expected class name and is checked entry by entry.
 */
package com.torsazo.wenwen.core.util;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilTest {
    /**
     * Package prefix shared by most of the expected activity names.
     */
    private static final String W = "com.torsazo.wenwen.ui.";

    private static String screenOf(String address) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities whose filters accept the default category, as a
        // plain startActivity requires.
        ResolveInfo info = pm.resolveActivity(IntentUtil.createDefault(address), PackageManager.MATCH_DEFAULT_ONLY);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void eachAddressTheCodeOpensReachesTheScreenThatServesIt() {
        // Several paths may share one screen, as the route detail entries do.
        String[][] routes = {
                {"introduction", "com.torsazo.baiding.v1.introduction.function.FunctionIntroductionActivity"},
                {"new/home", W + "NewHomeActivity"},
                {"history", W + "history.HistoryActivity"},
                {"message", W + "MessageActivity"},
                {"setting", W + "SettingActivity"},
                {"normal_web", W + "NormalWebActivity"},
                {"poi_map", W + "map.PoiMapActivity"},
                {"route/walking/detail", W + "map.RouteDetailActivity"},
                {"route/driving/detail", W + "map.RouteDetailActivity"},
                {"route/drving/detail", W + "map.RouteDetailActivity"},
                {"route/transit/detail", W + "map.TransitRouteDetailActivity"},
                {"subscription", W + "subscription.SubscriptionActivity"},
                {"subscription/weather", W + "subscription.WeatherActivity"},
                {"subscription/weather/city", W + "subscription.WeatherCityActivity"},
                {"subscription/constellation", W + "subscription.ConstellationActivity"},
                {"subscription/remind", W + "subscription.RemindListActivity"},
                {"subscription/reminderedit", W + "subscription.ReminderEditActivity"},
                {"subscription/alarm", W + "subscription.AlarmListActivity"},
                {"subscription/addworldteam", W + "subscription.WorldCupActivity"},
                {"subscription/navi", W + "activity.smart.location.SmartLocationSettingActivity"},
        };
        for (String[] route : routes) {
            // The path is the failure message, so a broken route names itself.
            assertEquals(route[0], route[1], screenOf("torsazo://chumenwenwen/" + route[0]));
        }
        // the query part of an address does not change its screen; an address no screen serves opens none
        assertEquals(W + "SettingActivity", screenOf("torsazo://chumenwenwen/setting?from=drawer"));
        assertEquals(null, screenOf("torsazo://chumenwenwen/unknown"));
    }
}
