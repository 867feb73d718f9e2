package app.callbacks;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import kt.co.ktmmobile.view.IntroActivity;

public final class VersionDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final VersionCheckListener listener;
    public final String downloadUrl;

    public VersionDialogListener(VersionCheckListener versionCheckListener, String str, int i) {
        this.type = i;
        this.listener = versionCheckListener;
        this.downloadUrl = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                if (i == DialogInterface.BUTTON_NEGATIVE) {
                    ActivityCompat.finishAffinity(this.listener.activity);
                    return;
                } else {
                    if (i == DialogInterface.BUTTON_POSITIVE) {
                        IntroActivity.openStoreOrUrl(this.listener.activity, this.downloadUrl);
                        return;
                    }
                    return;
                }
            default:
                if (i == DialogInterface.BUTTON_NEGATIVE) {
                    IntroActivity.openStoreOrUrl(this.listener.activity, this.downloadUrl);
                    return;
                } else {
                    if (i == DialogInterface.BUTTON_POSITIVE) {
                        this.listener.activity.requestFcmToken();
                        return;
                    }
                    return;
                }
        }
    }
}
