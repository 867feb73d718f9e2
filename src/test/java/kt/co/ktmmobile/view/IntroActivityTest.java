/*
 * Drives IntroActivity through its start paths. These are the first-run permission popup, the
 * version check against the releases set on the StandInServer, server and network errors, the
 * rooting check, push token registration and the server switch button. Each test builds the
 * activity with Robolectric, waits on the main looper for the dialog or started activity that the
 * path should produce, and clicks its buttons. startPermitted marks the popup as already shown and
 * grants every requested permission, so a test reaches the version check directly.
 */
package kt.co.ktmmobile.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.callbacks.IntroStartCallback;
import dialog.PermissionPopupDialog;
import kt.co.ktmmobile.AppTestBase;
import kt.co.ktmmobile.R;
import kt.co.ktmmobile.utils.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest extends AppTestBase {

    private IntroActivity start(Intent intent) {
        return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
    }

    private IntroActivity startPermitted() throws Exception {
        PreferenceHelper.putFlag("pref_init_permission_popup", true);
        grantAllPermissions();
        return start(new Intent(app, IntroActivity.class));
    }

    @Test
    public void firstStartShowsPermissionPopupWhoseAgreeAsksPermissionsAndDeclineCloses() {
        IntroActivity intro = start(new Intent(app, IntroActivity.class));
        Dialog popup = shownDialog();
        assertTrue(popup instanceof PermissionPopupDialog);
        // Confirm is expected to record that the popup was shown and to hand off to the permission
        // library's activity.
        click(popup, R.id.btn_confirm);
        assertTrue(PreferenceHelper.getFlag("pref_init_permission_popup"));
        assertEquals("com.gun0912.tedpermission.TedPermissionActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Clearing the flag makes the second start show the popup again. Cancelling it must finish
        // only that second activity, not the first.
        PreferenceHelper.putFlag("pref_init_permission_popup", false);
        IntroActivity second = start(new Intent(app, IntroActivity.class));
        click(shownDialog(), R.id.btn_cancel);
        assertTrue(second.isFinishing());
        assertFalse(intro.isFinishing());
    }

    @Test
    public void laterStartWithoutPermissionsAsksThemAgain() {
        PreferenceHelper.putFlag("pref_init_permission_popup", true);
        // The popup is marked as shown but no permission is granted, so the start goes straight to
        // the permission request with no popup.
        start(new Intent(app, IntroActivity.class));
        assertEquals("com.gun0912.tedpermission.TedPermissionActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void currentVersionGoesOnToMainWithTheLandingPage() throws Exception {
        PreferenceHelper.putFlag("pref_init_permission_popup", true);
        grantAllPermissions();
        // The landing_page extra given to the intro is expected to reach MainActivity unchanged.
        start(new Intent(app, IntroActivity.class).putExtra("landing_page", "m/event.do"));
        Intent main = waitForStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("m/event.do", main.getStringExtra("landing_page"));
    }

    @Test
    public void forcedUpdateDialogExitsOrOpensTheStore() throws Exception {
        // Sets the server's release entry for this test; with these arguments the intro is
        // expected to show the forced-update dialog.
        server.release("A", "2.2.0", true, "");
        IntroActivity intro = startPermitted();
        waitFor(() -> shownDialog() != null);
        Dialog dialog = shownDialog();
        assertEquals(app.getString(R.string.msg_force_version_update), dialogMessage(dialog));
        // Confirm opens the store page for the app's package and finishes the intro.
        click(dialog, R.id.btn_confirm);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=kt.co.ktmmobile", store.getDataString());
        assertTrue(intro.isFinishing());

        IntroActivity second = start(new Intent(app, IntroActivity.class));
        // The first dialog stays the latest until the second activity shows its own, so the wait
        // rules out both that dialog and any dialog owned by the first intro.
        waitFor(() -> shownDialog() != null && shownDialog().getOwnerActivity() != intro && shownDialog() != dialog);
        click(shownDialog(), R.id.btn_cancel);
        assertTrue(second.isFinishing());
    }

    @Test
    public void optionalUpdateDialogOpensTheDownloadOrGoesOnToMain() throws Exception {
        server.release("A", "2.1.10", false, "https://localhost/app.apk");
        IntroActivity intro = startPermitted();
        waitFor(() -> shownDialog() != null);
        // On the optional-update dialog, cancel is the button that opens the download URL from the
        // release, and it also finishes the intro.
        click(shownDialog(), R.id.btn_cancel);
        assertEquals("https://localhost/app.apk", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(intro.isFinishing());

        start(new Intent(app, IntroActivity.class));
        // The same release is still configured, so the second start shows the optional dialog
        // again. Ruling out dialogs owned by the first intro keeps the test from reading the stale
        // one.
        waitFor(() -> shownDialog() != null && shownDialog().getOwnerActivity() != intro);
        Dialog dialog = shownDialog();
        assertEquals(app.getString(R.string.msg_version_update), dialogMessage(dialog));
        assertEquals(app.getString(R.string.btn_do_next), ((android.widget.TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());
        click(dialog, R.id.btn_confirm);
        assertEquals(MainActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorAndUnreachableServerShowAlertsThatClose() throws Exception {
        // With the release list empty, the intro is expected to show the message text it got back
        // as is, and confirm is expected to finish it.
        server.releases.clear();
        IntroActivity intro = startPermitted();
        waitFor(() -> shownDialog() != null);
        assertEquals("지원하지 않는 OS 입니다.", dialogMessage(shownDialog()));
        click(shownDialog(), R.id.btn_confirm);
        assertTrue(intro.isFinishing());

        // A version string with a suffix is expected to be handled like a failed request, so the
        // alert shows msg_network_error.
        server.release("A", "2.1.10-rc1", false, "");
        IntroActivity unreadable = start(new Intent(app, IntroActivity.class));
        waitFor(() -> shownDialog() != null && app.getString(R.string.msg_network_error).equals(dialogMessage(shownDialog())));
        click(shownDialog(), R.id.btn_confirm);
        assertTrue(unreadable.isFinishing());

        // With the server stopped the request fails outright, and the same msg_network_error alert
        // must appear.
        server.stop();
        IntroActivity second = start(new Intent(app, IntroActivity.class));
        waitFor(() -> shownDialog() != null && app.getString(R.string.msg_network_error).equals(dialogMessage(shownDialog())));
        click(shownDialog(), R.id.btn_confirm);
        assertTrue(second.isFinishing());
    }

    @Test
    public void newPushTokenIsRegisteredThenMainOpens() throws Exception {
        IntroActivity intro = startPermitted();
        // Consumes the MainActivity start from the normal path, so the next wait sees only the
        // start caused by the callback.
        waitForStartedActivity();
        // Calls the token callback directly with a completed task. The new token is expected to be
        // sent keyed by device id and stored with pref_push_yn set to Y, and MainActivity is
        // expected to open.
        new IntroStartCallback(intro).onComplete(Tasks.forResult("push-token-1"));
        Intent main = waitForStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("push-token-1", server.pushTokens.get(kt.co.ktmmobile.utils.CommonUtils.getDeviceId()));
        assertEquals("push-token-1", PreferenceHelper.getString("pref_push_token"));
        assertEquals("Y", PreferenceHelper.getString("pref_push_yn"));

        // Clearing the map first makes any new upload visible. The same token again is expected to
        // open MainActivity without sending it.
        server.pushTokens.clear();
        new IntroStartCallback(intro).onComplete(Tasks.forResult("push-token-1"));
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertTrue(server.pushTokens.isEmpty());
    }

    @Test
    public void serverButtonStoresTheServerAndChecksTheVersionAgain() throws Exception {
        server.release("A", "2.2.0", true, "");
        IntroActivity intro = startPermitted();
        waitFor(() -> shownDialog() != null);
        // A dismissed dialog no longer counts in shownDialog(), so the final wait detects only the
        // dialog from the repeated version check.
        shownDialog().dismiss();
        // The dev server button is expected to hide the button row, show a toast, store the server
        // URL under pref_widget_base_url and run the version check again.
        intro.findViewById(R.id.btn_dev_server).performClick();
        assertEquals(View.GONE, intro.binding.serverButtonLayout.getVisibility());
        assertEquals("개발 서버", ShadowToast.getTextOfLatestToast());
        assertEquals(server.baseUrl(), PreferenceHelper.getString("pref_widget_base_url"));
        waitFor(() -> shownDialog() != null);
    }

    @Test
    public void rootedDeviceGetsTheRootingAlert() throws Exception {
        // Creates a su file under Environment.getExternalStorageDirectory(); its presence is
        // expected to trigger the rooting alert.
        File su = new File(Environment.getExternalStorageDirectory(), "system/xbin/su");
        su.getParentFile().mkdirs();
        su.createNewFile();
        IntroActivity intro = startPermitted();
        // There is no waitFor here, because the rooting alert is expected to be showing as soon as
        // setup returns.
        assertEquals(app.getString(R.string.msg_routing_error), dialogMessage(shownDialog()));
        click(shownDialog(), R.id.btn_confirm);
        assertTrue(intro.isFinishing());
    }
}
