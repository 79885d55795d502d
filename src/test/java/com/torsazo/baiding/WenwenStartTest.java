/*
 * Starts the app the way a launcher would. It resolves the MAIN/LAUNCHER activity of the test's
 * own package through the package manager, builds that activity with the launcher intent, and lets
 * the main looper run its pending work. It then walks the decor view to print every visible text
 * and content description, and asserts that the first screen is LandingActivity. Finally it draws
 * the window into a bitmap and saves it as a PNG. NATIVE graphics mode makes Robolectric draw real
 * pixels into that bitmap. tearDown stops SystemManager and the server, so the next test starts
 * from a stopped system.
 */
package com.torsazo.baiding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.manager.SystemManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.wenwen.WenwenServer;

/**
 * The README's start: the wenwen app from its launcher, through its Application. Prints what the
 * first screen shows and saves it as target/start/wenwen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WenwenStartTest {
    /**
     * Stays null until the test body starts it, which is why tearDown checks for null before
     * stopping it.
     */
    private WenwenServer server;

    @After
    public void tearDown() {
        // Runs even when the test failed before the server started, so the system is always
        // stopped.
        SystemManager.stopSystem();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startsFromTheLauncher() throws Exception {
        server = WenwenServers.start();
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's Application class, so this checks that the app starts
        // through WenwenApplication.
        assertTrue(context instanceof WenwenApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // If no launcher activity matches, info is null and the next line throws.
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> first = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Gives the intent the explicit component a launcher would set, so the activity sees the
        // same intent it would get from a real launch.
        launcher.setClassName(context, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(first, launcher).setup().get();
        // Runs everything posted to the main looper, so the views read below show work started
        // during setup.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("wenwen first screen: " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertEquals("com.torsazo.baiding.ui.LandingActivity", activity.getClass().getName());

        // createBitmap rejects a zero size, so a root that was never laid out gives a 1×1 bitmap
        // instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run, and mkdirs creates
        // target/start if needed.
        File out = new File("target/start/wenwen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + out.getPath());
    }

    /**
     * Walks the tree depth-first and skips a view that is not VISIBLE together with its whole
     * subtree. A TextView with text adds that text. Any other view, or an empty TextView, adds its
     * content description in brackets when it has one.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getContentDescription() != null) {
            texts.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
