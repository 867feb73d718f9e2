package app.callbacks;

import android.content.DialogInterface;

import kt.co.ktmmobile.view.IntroActivity;

public final class FinishDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final IntroActivity activity;

    public FinishDialogListener(IntroActivity introActivity, int i) {
        this.type = i;
        this.activity = introActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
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
