/*
 * Runs on the main thread to show the dialog behind a JavaScript alert (type 0) or confirm (type
 * 1), using the page message in payload. The page's JsResult sits in data, where
 * JsDialogClickListener reads it back when a button is pressed. Any other type instead clears the
 * widget loading flag and sends a completion broadcast, using the Context held in payload.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JsResult;

import kt.co.ktmmobile.utils.WidgetUpdateManager;
import kt.co.ktmmobile.widget.BaseWidgetProvider;

public final class DialogRunnable implements Runnable {
    public final int type;
    public final Object data;
    public final Object owner;
    public final Object payload;

    public DialogRunnable(Object owner, Object payload, int type, Object data) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                String message = (String) this.payload;
                try {
                    // An empty alert message is confirmed at once without a dialog, so the page's
                    // script goes on.
                    if (TextUtils.isEmpty(message)) {
                        ((JsResult) this.data).confirm();
                        return;
                    } else {
                        // The dialog cannot be cancelled, so OK is the only way to dismiss it, and
                        // OK confirms the JsResult.
                        new AlertDialog.Builder(((MainWebChromeClient) this.owner).activity).setTitle("").setMessage(message).setPositiveButton(android.R.string.ok, new JsDialogClickListener(this, 2)).setCancelable(false).create().show();
                        return;
                    }
                } catch (Exception unused) {
                    return;
                }
            case 1:
                try {
                    // OK confirms and Cancel cancels the JsResult, which the page sees as
                    // confirm() returning true or false.
                    new AlertDialog.Builder(((MainWebChromeClient) this.owner).activity).setTitle("").setMessage((String) this.payload).setPositiveButton(android.R.string.ok, new JsDialogClickListener(this, 1)).setNegativeButton(android.R.string.cancel, new JsDialogClickListener(this, 0)).setCancelable(false).create().show();
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                // Checking and clearing the flag first means only the first runnable of this type
                // in a loading cycle sends the broadcast.
                if (BaseWidgetProvider.loading) {
                    BaseWidgetProvider.loading = false;
                    WidgetUpdateManager.sendCompletedBroadcast((Context) this.payload);
                    return;
                }
                return;
        }
    }
}
