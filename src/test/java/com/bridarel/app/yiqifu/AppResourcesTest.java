/*
 * Checks that Robolectric loads the app's manifest and resources: the application class, the
 * package name, and a new_url on the loopback address, where AppTestBase starts the backend.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bridarel.app.yiqifu.utils.ApplicationClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {
    @Test
    public void manifestAndResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ApplicationClass);
        assertEquals("com.bridarel.app.yiqifu", app.getPackageName());
        assertTrue(app.getString(R.string.new_url).startsWith("http://127.0.0.1:"));
    }
}
