package com.norsarix.xplayp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.norsarix.xplayp.activities.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void layoutsInflateAndStringsResolve() {
        Application app = RuntimeEnvironment.getApplication();
        View main = LayoutInflater.from(app).inflate(R.layout.library_main, null);
        assertTrue(main.findViewById(R.id.MainLibraryListView) instanceof android.widget.ListView);
        assertTrue(main.findViewById(R.id.imageButtonBack) instanceof android.widget.Button);
        assertEquals("Library", app.getString(R.string.library));
        assertEquals(R.id.main, com.norsarix.xplayp.R.id.main);
    }
}
