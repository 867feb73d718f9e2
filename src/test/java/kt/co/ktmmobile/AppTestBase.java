/*
 * Base class for Robolectric tests of the app. Before each test it creates a StandInServer, takes
 * the Robolectric application, starts the Host providers and stores the server's base URL under
 * "pref_base_url". After each test it stops the server. Subclasses read the server and app fields.
 * They use the helpers to grant permissions, run the main looper until a condition holds, and
 * find, read or click the most recent dialog that is showing.
 */
package kt.co.ktmmobile;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import kt.co.ktmmobile.stub.Host;
import kt.co.ktmmobile.stub.StandInServer;
import kt.co.ktmmobile.utils.PreferenceHelper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fresh app process on the host with the stand-in server as the app's server. */
public abstract class AppTestBase {
    protected StandInServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        server = new StandInServer(0);
        app = RuntimeEnvironment.getApplication();
        Host.startProviders();
        // Each test gets a new server, so this URL is written again before every test and never
        // points at an earlier test's server.
        PreferenceHelper.putString("pref_base_url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void grantAllPermissions() throws Exception {
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Runs the main looper until the condition holds, while network answers arrive. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks every 20 ms for up to 15 seconds. Each pass idles the main looper first, so
        // callbacks posted from background work, such as network answers, run before the condition
        // is checked.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected Intent waitForStartedActivity() throws InterruptedException {
        // The one-element array lets the lambda store the intent it found, because a lambda can
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call consumes one activity
        // start.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was created or the latest one was dismissed, so callers can
        // poll on shownDialog() != null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static String dialogMessage(Dialog dialog) {
        // Assumes the dialog's layout has a TextView with id tv_message; without one, findViewById
        // returns null and this throws.
        return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idles the main looper so work the click posted, such as dismissing or finishing, has run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
