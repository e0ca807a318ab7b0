/*
 * Uses Robolectric as a host for the app. main passes its arguments through a system property to
 * Run, executes it through JUnit and exits with the result. Run opens the launcher activity and
 * optionally taps the agreement dialog. It then steps the main looper one second at a time,
 * opening each activity that the current one starts. show prints each screen's visible texts and
 * writes a PNG, with any showing dialog drawn on top.
 */
package com.gallavik.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app under Robolectric, its host here: launches the manifest's launcher activity as the
 * system would, runs the main looper, starts each activity that the app starts, and prints what
 * the screen shows, with a PNG of it under target/start/.
 *
 * With the argument "agree" it also taps "同意" on the agreement dialog, with the manifest's
 * permissions granted, and follows the app to the game screen.
 */
public class AppStart {
    /**
     * Prints the trace of each failure and exits with 0 on success or 1 on failure, so scripts can
     * check the outcome.
     */
    public static void main(String[] arguments) {
        // The test class runs in Robolectric's own class loader, so the arguments go by property.
        System.setProperty("start.args", String.join(" ", arguments));
        // Running Run through JUnit lets RobolectricTestRunner build the app from its manifest
        // before start() runs.
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        /**
         * Numbers the screenshots in the order the screens appear, starting at 1.
         */
        private int shot = 0;

        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // Robolectric resolves the launch intent from the manifest's launcher activity, as the
            // system would.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = startActivity(launch);
            // Splits the arguments on spaces; with no property set, the split yields a single
            // empty string, so "agree" is not found.
            if (Arrays.asList(System.getProperty("start.args", "").split(" ")).contains("agree")) {
                PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
                // Grants every permission the manifest requests before the tap, so a permission
                // request made after agreeing finds all of them already granted.
                shadowOf(app).grantPermissions(info.requestedPermissions);
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Taps only when the latest dialog is a showing AlertDialog, so a run where the
                // agreement is already stored just continues.
                if (dialog instanceof AlertDialog && dialog.isShowing()) {
                    System.out.println(">>> tap 同意");
                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                }
            }
            // Run the clock on and follow each activity that the app starts.
            for (int second = 0; second < 5; second++) {
                // Five one-second steps let posted and delayed work due within about five seconds
                // run; at most one new activity is followed per step.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                // Reading the next started activity consumes it, so the same intent is not
                // followed twice.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    activity = startActivity(next);
                }
            }
        }

        private Activity startActivity(Intent intent) throws Exception {
            // Only intents that name a component can be followed, because the class is loaded from
            // the component's class name.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            show(activity);
            return activity;
        }

        private void show(Activity activity) throws Exception {
            System.out.println("=== Screen: " + activity.getClass().getName());
            View decor = activity.getWindow().getDecorView();
            printTexts(decor, "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may belong to an earlier screen, so only a dialog that is still
            // showing is printed and drawn.
            boolean dialogShowing = dialog != null && dialog.isShowing();
            if (dialogShowing) {
                System.out.println("  --- Dialog ---");
                printTexts(dialog.getWindow().getDecorView(), "    ");
            }
            // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if the
            // width or height is zero.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            if (dialogShowing) {
                View dialogView = dialog.getWindow().getDecorView();
                // Alpha 0x80 (128 of 255) dims the screen about halfway, behind the dialog.
                canvas.drawColor(Color.argb(0x80, 0, 0, 0));
                // Centres the dialog: for example, a 1080-pixel-wide screen with an 800-pixel-wide
                // dialog shifts it right by 140.
                canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
            // The path is relative to the working directory, for example
            // target/start/screen-1-MainActivity.png for the first screen.
            File file = new File("target/start/screen-" + (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  (picture: " + file.getPath() + ")");
        }

        /**
         * Skips views that are not visible together with their whole subtree, and prints every
         * TextView subclass that has text, such as buttons and fields. Children keep the same
         * indent, so each screen prints as a flat list.
         */
        private void printTexts(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i), indent);
                }
            }
        }
    }
}
