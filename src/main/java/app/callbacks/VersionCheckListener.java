/*
 * Handles the server's app version reply during intro. If the server reports a newer version than
 * the installed one, an update dialog appears, forced when mustUp is "Y" and optional otherwise.
 * VersionDialogListener answers that dialog and carries the download URL. When no update is
 * needed, the activity moves on to the push token step. Server failures and network errors show
 * alerts through DialogButtonListener.
 */
package app.callbacks;

import android.content.Context;

import com.google.gson.Gson;

import kt.co.ktmmobile.R;
import kt.co.ktmmobile.model.http.VersionResponse;
import kt.co.ktmmobile.network.ResponseListener;
import kt.co.ktmmobile.utils.DialogButtonListener;
import kt.co.ktmmobile.view.IntroActivity;

import dialog.DialogUtil;

import org.json.JSONObject;

public final class VersionCheckListener implements ResponseListener {
    public final IntroActivity activity;

    public VersionCheckListener(IntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override // kt.co.ktmmobile.network.ResponseListener
    public final void onFail(String code, String message) {
        DialogButtonListener dialogButtonListener = new DialogButtonListener(1, this);
        DialogUtil.showAlert(this.activity, message, dialogButtonListener);
    }

    @Override // kt.co.ktmmobile.network.ResponseListener
    public final void onNetworkError(String message) {
        Context context = this.activity;
        DialogUtil.showAlert(context, context.getString(R.string.msg_network_error), new DialogButtonListener(0, context));
    }

    @Override // kt.co.ktmmobile.network.ResponseListener
    public final void onSuccess(JSONObject response) {
        try {
            // Gson maps the JSON text onto VersionResponse. A missing value or data object makes
            // the lookups below throw, which the catch handles.
            VersionResponse versionResponse = (VersionResponse) new Gson().fromJson(String.valueOf(response), VersionResponse.class);
            if (IntroActivity.isNewerVersion(this.activity, versionResponse.getValue().getData().version)) {
                String downloadUrl = versionResponse.getValue().getData().dnUrl;
                // Only an exact "Y" forces the update; null or any other value gives the optional
                // dialog.
                if ("Y".equals(versionResponse.getValue().getData().mustUp)) {
                    Context context = this.activity;
                    // Type 0 marks this as the forced dialog, whose buttons are exit and update.
                    DialogUtil.showChoiceDialog(context, context.getString(R.string.msg_force_version_update), new VersionDialogListener(this, downloadUrl, 0), this.activity.getString(R.string.btn_exit), this.activity.getString(R.string.btn_update));
                } else {
                    Context optionalContext = this.activity;
                    DialogUtil.showChoiceDialog(optionalContext, optionalContext.getString(R.string.msg_version_update), new VersionDialogListener(this, downloadUrl, 1), this.activity.getString(R.string.btn_update), this.activity.getString(R.string.btn_do_next));
                }
            } else {
                // No update is needed, so the intro goes on to request the push token.
                this.activity.requestFcmToken();
            }
        } catch (Exception e) {
            // Any parse or lookup error is shown as the generic network error alert rather than
            // crashing.
            onNetworkError(e.getLocalizedMessage());
        }
    }
}
