/*
 * Launches the app through its manifest launch intent at a fixed phone-sized screen configuration.
 * It prints the title, the visible tab labels and the first page's button labels, then draws the
 * whole window into a PNG under target. The backend is started first, so requests the app makes
 * while starting get an answer. Nothing is asserted; the output is for reading.
 */
package com.alrevia.commonframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does, in Robolectric (not part of the suite):
 * mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        // Called only to start the server and set the proxy properties before the app makes any
        // request.
        TestSupport.backend();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is read from the launch intent, so this follows whichever activity
        // the manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work posted to the main thread, so layout and callbacks are done before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("title: " + ((TextView) activity.findViewById(R.id.title_text)).getText());
        List<CharSequence> tabs = new ArrayList<>();
        RadioGroup pageGroup = activity.findViewById(R.id.pageGroup);
        for (int i = 0; i < pageGroup.getChildCount(); i++) {
            // Hidden tab buttons are skipped, so only the tabs the current state shows get
            // printed.
            if (pageGroup.getChildAt(i).getVisibility() == View.VISIBLE) {
                tabs.add(((TextView) pageGroup.getChildAt(i)).getText());
            }
        }
        System.out.println("tabs: " + tabs);
        List<CharSequence> buttons = new ArrayList<>();
        collectButtonLabels(activity.findViewById(R.id.viewPager), buttons);
        System.out.println("first page's buttons: " + buttons);

        View screen = activity.getWindow().getDecorView();
        // The decor view's size comes from the qualifiers in @Config, which sets the bitmap's
        // dimensions.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }

    /** The labels of the menu buttons: clickable LinearLayouts whose second child is a TextView. */
    private static void collectButtonLabels(View view, List<CharSequence> labels) {
        // A matching layout ends the search on that branch, so its children are not visited. A
        // layout with fewer than two children gets null from getChildAt(1) and is searched as a
        // group.
        if (view instanceof LinearLayout && view.isClickable() && ((LinearLayout) view).getChildAt(1) instanceof TextView) {
            labels.add(((TextView) ((LinearLayout) view).getChildAt(1)).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtonLabels(((ViewGroup) view).getChildAt(i), labels);
            }
        }
    }
}
