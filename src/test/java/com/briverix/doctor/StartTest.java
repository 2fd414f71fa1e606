/*
 * Checks where launch routes: fresh preferences land on GuideActivity, while isFirst set to false
 * plus a stored user with a nickname lands on MainActivity.
 */
package com.briverix.doctor;

import com.briverix.doctor.ui.GuideActivity;
import com.briverix.doctor.ui.MainActivity;
import com.norralix.library.util.Handler_SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstInstallLandsOnTheGuide() throws Exception {
        assertEquals(GuideActivity.class, Start.launch().getClass());
    }

    @Test
    public void storedUserWithNicknameLandsOnMain() throws Exception {
        Handler_SharedPreferences.writeSharedPreferences(App.getInstance(), "isFirst", false);
        // signIn posts its register, login and profile requests to this server, so it must be
        // running first; start also points the app at its address.
        BackendServer server = TestBackend.start();
        TestBackend.signIn(server, "+86-13800000000", "小明");
        assertEquals(MainActivity.class, Start.launch().getClass());
        server.stop();
    }
}
