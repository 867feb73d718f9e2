/*
 * Serves several intro-screen callbacks at once. It stores a dynamic link as the landing page,
 * answers the permission notice popup, and handles the push token task. When the token is new or
 * has changed, it registers the token with the server through SetPushListener, which opens the
 * main screen after the reply. Otherwise it goes to the main screen directly.
 */
package app.callbacks;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import kt.co.ktmmobile.Ktmmobile;
import kt.co.ktmmobile.network.RequestApi;
import kt.co.ktmmobile.utils.CommonUtils;
import kt.co.ktmmobile.utils.PreferenceHelper;
import kt.co.ktmmobile.view.IntroActivity;

import popup.PermissionPopupListener;

public final class IntroStartCallback implements OnSuccessListener, PermissionPopupListener, OnCompleteListener {
    public final IntroActivity activity;

    public IntroStartCallback(IntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        IntroActivity introActivity = this.activity;
        // A failed or empty token task skips registration and falls through to goToMainActivity,
        // so startup goes on without push setup.
        if (task != null && task.isSuccessful()) {
            String token = (String) task.getResult();
            if (!TextUtils.isEmpty(token)) {
                String savedToken = PreferenceHelper.getString("pref_push_token");
                // Registration runs only when the stored token differs from the new one; a
                // matching token goes straight on.
                if (savedToken == "" || !token.equals(savedToken)) {
                    String pushYn = PreferenceHelper.getString("pref_push_yn");
                    // With no saved choice, push sending defaults to "Y".
                    if (TextUtils.isEmpty(pushYn)) {
                        pushYn = "Y";
                    }
                    RequestApi requestApi = new RequestApi(Ktmmobile.withPrefix("m/set/appPushInfoAjax.do"));
                    requestApi.addParameter("uuid", CommonUtils.getDeviceId());
                    requestApi.addParameter("udid", token);
                    requestApi.addParameter("sendYn", pushYn);
                    requestApi.addParameter("os", "A");
                    requestApi.addParameter("appOsVer", Build.VERSION.RELEASE);
                    requestApi.addParameter("appNm", Build.MODEL);
                    // Returning here skips the direct goToMainActivity call below; on this path
                    // SetPushListener moves on after the server replies.
                    requestApi.requestPost(new SetPushListener(introActivity, token, pushYn));
                    return;
                }
            }
        }
        IntroActivity.goToMainActivity(introActivity);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        PendingDynamicLinkData pendingDynamicLinkData = (PendingDynamicLinkData) result;
        if (pendingDynamicLinkData != null) {
            Uri link = pendingDynamicLinkData.getLink();
            // Only the link string is kept, for use as the page to land on; a null result leaves
            // landingPage unchanged.
            this.activity.landingPage = link.toString();
        }
    }

    @Override
    public final void onAgree() {
        // Records that the notice was accepted before moving on to the permission request.
        PreferenceHelper.putFlag("pref_init_permission_popup", true);
        this.activity.taskAppPermission();
    }

    @Override
    public final void onDecline() {
        // Declining the notice closes the intro screen without requesting permissions.
        this.activity.finish();
    }
}
