/*
 * Dialog button listener that closes the intro activity. Every type value leads to the same
 * finish() call, and neither the dialog nor the button pressed is checked.
 */
package app.callbacks;

import android.content.DialogInterface;

import kt.co.ktmmobile.view.IntroActivity;

public final class FinishDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final IntroActivity activity;

    public FinishDialogListener(IntroActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0: {
                this.activity.finish();
                return;
            }
            case 1: {
                this.activity.finish();
                return;
            }
            default: {
                this.activity.finish();
                return;
            }
        }
    }
}
