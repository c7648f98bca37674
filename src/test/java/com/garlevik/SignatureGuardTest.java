/*
 * Robolectric tests of SignatureGuard.enforceSignature: a replaced signature must lead to one task
 * on the main looper due two to six seconds later, and a failed package lookup must leave the
 * looper idle.
 */
package com.garlevik;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureGuardTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void wrongSignaturePostsDelayedExit() {
        // Replaces the package's signatures with one short certificate, the wrong-signature case
        // this test sets up.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature("00")};
        SignatureGuard.enforceSignature(app);
        // Due time minus current uptime gives the posting delay, e.g. a task due at uptime 3500 ms
        // posted at 500 ms yields 3000.
        long delay = shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis()
                - SystemClock.uptimeMillis();
        assertTrue(delay >= 2000 && delay <= 6000);
    }

    @Test
    public void failedLookupPostsNothing() {
        // Removing the package makes the package-manager lookup inside enforceSignature fail.
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        SignatureGuard.enforceSignature(app);
        assertTrue(shadowOf(getMainLooper()).isIdle());
    }
}
