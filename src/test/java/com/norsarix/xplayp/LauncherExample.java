/*
 * Shows the app's first run on a tall phone screen with three tracks and prints each screen's
 * visible texts. It follows every activity the app starts until none is left. A screen that
 * finishes itself hands a cancelled result back to the main activity, which then comes back to the
 * front. The last lines report whether the main activity has ended and how many crash reports
 * arrived.
 */
package com.norsarix.xplayp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norsarix.xplayp.activities.XplaypActivity;
import com.norsarix.xplayp.core.CrashReporter;

import crashreports.ReportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The README's start: the launcher starts XplaypActivity on a phone with three tracks; each screen
 * the app opens is started in turn and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class LauncherExample {
    @Test
    public void start() throws Exception {
        ReportServer reports = new ReportServer(CrashReporter.REPORT_URL);
        Host.setUp("Morning|Anna Berg|First Light|Jazz", "Harbour|Anna Berg|First Light|Jazz",
                "Dust Road|Tom Reed|Plains|Country");
        Host.startService();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(Host.app, XplaypActivity.class);
        ActivityController<XplaypActivity> main = Host.start(XplaypActivity.class, launcher);
        print(main.get());
        ActivityController<? extends Activity> next;
        while ((next = Host.followNext()) != null) {
            // The main activity is paused and stopped, as when another screen covers it.
            main.pause().stop();
            print(next.get());
            Host.idle();
            if (next.get().isFinishing()) {
                System.out.println(next.get().getClass().getSimpleName() + " closed");
                // A screen that finished itself during the idle gives XplaypActivity a cancelled
                // result, and XplaypActivity is then restarted and resumed, as when it returns to
                // the front.
                shadowOf(main.get()).receiveResult(next.getIntent(), Activity.RESULT_CANCELED, null);
                main.restart().resume();
                Host.idle();
            }
        }
        System.out.println(main.get().getClass().getSimpleName()
                + (main.get().isFinishing() ? " closed: the app has ended" : " stays open"));
        // The report count is read before the server is stopped.
        System.out.println("crash reports received: " + reports.reports.size());
        reports.stop();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Host.texts(activity)) System.out.println("   " + text);
    }
}
