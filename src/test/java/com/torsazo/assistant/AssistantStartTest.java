/*
 * Runs the app's real start path under Robolectric: the manifest's launcher activity, a wait for
 * the splash's delayed hand-off, then the guide screen. It prints the visible texts at each step
 * and draws the guide into a PNG. Native graphics mode makes drawing to the bitmap produce real
 * pixels.
 */
package com.torsazo.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.assistant.ui.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command for the assistant app: starts it from its launcher, through its
 * Application, prints what the splash shows and where it goes on to at a first start, prints the
 * first-run guide and saves a picture of its window as target/start/assistant.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssistantStartTest {

    @Test
    public void startsFromTheLauncherThroughTheSplashToTheGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the Application class the manifest names, so this checks the
        // manifest wiring.
        assertTrue(app instanceof AssistantApplication);
        StandInServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolves the launcher as the system would, from ACTION_MAIN with CATEGORY_LAUNCHER in
        // this package. A new launcher class in the manifest needs no change here; setting the
        // class name then makes the intent explicit.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, launcher.activityInfo.name);

        // setup() takes the activity through create, start, resume and visible.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("Launcher " + launcher.activityInfo.name + " shows: " + texts(splash));

        // Moves the main looper's clock three seconds ahead, running tasks posted with a delay in
        // that window. A splash that waits longer fails the asserts below.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        System.out.println("It goes on to " + next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // Runs what the guide posted during setup before its texts are read.
        ShadowLooper.idleMainLooper();
        System.out.println("The guide shows: " + texts(guide));
        save(guide.getWindow().getDecorView(), new File("target/start/assistant.png"));
    }

    /** The texts of the shown text views, in layout order. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped with all its children, so text inside a hidden
        // container is never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels appear; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void save(View window, File file) throws Exception {
        // A window that was never laid out has width 0. It is measured at exactly 1080 by 1920 and
        // laid out, so the bitmap gets a size.
        if (window.getWidth() == 0) {
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Creates the folder if it is missing. The quality of 100 is ignored, because PNG is
        // lossless.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
