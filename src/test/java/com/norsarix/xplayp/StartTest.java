/*
 * Robolectric test that starts the launcher activity with a MAIN intent and checks that it opens
 * the library screen, whose list shows seven sections in a fixed order. After the library
 * finishes, the launcher is handed a cancelled result for that same intent, and the test expects
 * the launcher to finish without opening the library again.
 */
package com.norsarix.xplayp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norsarix.xplayp.activities.LibraryMainActivity;
import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.activities.XplaypActivity;
import com.norsarix.xplayp.model.IndexedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheLibraryAndTheLicenceRefusalClosesTheApp() throws Exception {
        Host.setUp("One|Ann|Alpha|Rock");
        Host.startService();
        ActivityController<XplaypActivity> main = Host.start(XplaypActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(Host.app, XplaypActivity.class));

        // Robolectric records started intents instead of running them, so the library activity is
        // built below from this same intent.
        Intent next = shadowOf(Host.app).getNextStartedActivity();
        assertEquals(LibraryMainActivity.class.getName(), next.getComponent().getClassName());
        main.pause().stop();
        ActivityController<LibraryMainActivity> library = org.robolectric.Robolectric
                .buildActivity(LibraryMainActivity.class, next).create().start().resume();
        ListView sections = (ListView) library.get().findViewById(R.id.MainLibraryListView);
        assertEquals(7, sections.getAdapter().getCount());
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < 7; i++) labels.append(((IndexedItem) sections.getAdapter().getItem(i)).title).append(',');
        assertEquals("Current,Folders,Tracks,Artists,Albums,Genres,Playlists,", labels.toString());

        Host.idle();
        assertTrue(library.get().isFinishing());
        // The cancelled result is delivered for the intent the launcher started; the launcher is
        // then brought back to the front so it can act on it.
        shadowOf(main.get()).receiveResult(next, Activity.RESULT_CANCELED, null);
        main.restart().resume();
        Host.idle();
        assertTrue(main.get().isFinishing());
        // Draining the remaining started intents checks that the cancelled result never reopens
        // the library.
        for (Intent started; (started = shadowOf(Host.app).getNextStartedActivity()) != null; ) {
            assertTrue(!started.getComponent().getClassName().equals(LibraryMainActivity.class.getName()));
        }
    }
}
