/*
 * Continues the intro flow after the runtime permission request. A grant moves on to the app
 * version request, and a denial posts a FinishAffinityTask to the main looper to run 200 ms later.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

import kt.co.ktmmobile.view.IntroActivity;

public final class IntroPermissionListener implements PermissionListener {
    public final IntroActivity activity;

    public IntroPermissionListener(IntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override // com.gun0912.tedpermission.PermissionListener
    public final void onPermissionDenied(List list) {
        new Handler(Looper.getMainLooper()).postDelayed(new FinishAffinityTask(10, this), 200L);
    }

    @Override // com.gun0912.tedpermission.PermissionListener
    public final void onPermissionGranted() {
        this.activity.requestAppVersionInfo();
    }
}
