/*
 * Checks that ProcessDaemonService is declared so the package manager resolves it, and that its
 * onBind returns a binder.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.pelveto.wirelessscreen.service.ProcessDaemonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keep-alive service is declared and gives a binder to whoever binds it. */
@RunWith(RobolectricTestRunner.class)
public class ProcessDaemonServiceTest {
    @Test
    public void theKeepAliveServiceCanBeBound() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ProcessDaemonService.class);
        // resolveService returns null for a service that is not declared, so a missing declaration
        // fails here with a NullPointerException rather than at the equality check.
        assertEquals(ProcessDaemonService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        ProcessDaemonService service = Robolectric.buildService(ProcessDaemonService.class, intent).create().get();
        assertNotNull(service.onBind(intent));
    }
}
