// The start of the app as its host does it: the stand-in server, then the manifest's launcher activity under
// Robolectric with the providers started; the user agrees to the permission popup and grants the permissions.
// Prints the screens reached and the URL the main web view loaded. Run: see README (mvn ... -Dtest=StartApp).
package kt.co.ktmmobile.stub;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kt.co.ktmmobile.R;
import kt.co.ktmmobile.view.MainActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(Integer.getInteger("port", 18080));
        System.out.println("stand-in server: " + server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Host.startProviders();
            // Every permission the manifest requests is granted here before the launcher activity
            // starts, whereas Android grants runtime permissions only after the user answers the
            // system's request.
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity intro = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            System.out.println("screen: " + intro.getClass().getSimpleName());
            Dialog popup = ShadowDialog.getLatestDialog();
            if (popup != null && popup.isShowing()) {
                System.out.println("screen: permission popup, agreed");
                popup.findViewById(R.id.btn_confirm).performClick();
            }
            Intent next = null;
            for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                System.out.println("stopped on the intro" + (dialog != null && dialog.isShowing() ? " with a dialog" : ""));
                return;
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            System.out.println("screen: " + main.getClass().getSimpleName());
            System.out.println("main web view loaded: " + shadowOf(main.webView).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }
}
