/*
 * One click handler serves three dialogs, and kind decides what target is. Kind 0 finishes target
 * as an Activity together with the activities below it of the same affinity. Kind 1 does the same
 * for a VersionCheckListener's activity. Any other kind opens the main screen through
 * IntroActivity for a SetPushListener's activity. The pressed button index is not consulted.
 */
package kt.co.ktmmobile.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import app.callbacks.SetPushListener;
import app.callbacks.VersionCheckListener;
import kt.co.ktmmobile.view.IntroActivity;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogButtonListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ActivityCompat.finishAffinity((Activity) target);
                break;
            case 1:
                ActivityCompat.finishAffinity(((VersionCheckListener) target).activity);
                break;
            default:
                IntroActivity.goToMainActivity(((SetPushListener) target).activity);
                break;
        }
    }
}
