/*
 * Acts on a button press in the update dialog that VersionCheckListener builds. In the forced
 * dialog (type 0), negative exits every activity of the task and positive opens the store or
 * download URL. In the optional dialog (any other type), negative opens the update and positive
 * skips it and continues with the push token request.
 */
package app.callbacks;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import kt.co.ktmmobile.view.IntroActivity;

public final class VersionDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final VersionCheckListener listener;
    public final String downloadUrl;

    public VersionDialogListener(VersionCheckListener listener, String downloadUrl, int type) {
        this.type = type;
        this.listener = listener;
        this.downloadUrl = downloadUrl;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                // Buttons other than negative and positive do nothing.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    ActivityCompat.finishAffinity(this.listener.activity);
                    return;
                } else {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        IntroActivity.openStoreOrUrl(this.listener.activity, this.downloadUrl);
                        return;
                    }
                    return;
                }
            default:
                // In the optional dialog the update is on the negative button, the reverse of type
                // 0.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    IntroActivity.openStoreOrUrl(this.listener.activity, this.downloadUrl);
                    return;
                } else {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        this.listener.activity.requestFcmToken();
                        return;
                    }
                    return;
                }
        }
    }
}
