/*
 * Answers the JsResult held by a DialogRunnable when a dialog button is pressed: type 0 cancels
 * it, while type 1 and any other type confirm it.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Runnable task;

    public JsDialogClickListener(Runnable task, int type) {
        this.type = type;
        this.task = task;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                ((JsResult) ((DialogRunnable) this.task).data).cancel();
                return;
            case 1:
                ((JsResult) ((DialogRunnable) this.task).data).confirm();
                return;
            default:
                ((JsResult) ((DialogRunnable) this.task).data).confirm();
                return;
        }
    }
}
