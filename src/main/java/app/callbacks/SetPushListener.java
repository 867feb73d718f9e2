/*
 * Handles the server reply to the push token registration that IntroStartCallback starts. On
 * success it saves the token and push choice to preferences and then opens the main screen.
 * Failures and network errors show an alert, and DialogButtonListener handles its button.
 */
package app.callbacks;

import android.content.Context;

import com.google.gson.Gson;

import kt.co.ktmmobile.R;
import kt.co.ktmmobile.model.http.SetPushResponse;
import kt.co.ktmmobile.network.ResponseListener;
import kt.co.ktmmobile.utils.DialogButtonListener;
import kt.co.ktmmobile.utils.PreferenceHelper;
import kt.co.ktmmobile.view.IntroActivity;

import dialog.DialogUtil;

import org.json.JSONObject;

public final class SetPushListener implements ResponseListener {
    public final IntroActivity activity;
    public final String pushToken;
    public final String pushYn;

    public SetPushListener(IntroActivity introActivity, String token, String yn) {
        this.activity = introActivity;
        this.pushToken = token;
        this.pushYn = yn;
    }

    @Override // kt.co.ktmmobile.network.ResponseListener
    public final void onFail(String code, String message) {
        DialogButtonListener dialogButtonListener = new DialogButtonListener(2, this);
        DialogUtil.showAlert(this.activity, message, dialogButtonListener);
    }

    @Override // kt.co.ktmmobile.network.ResponseListener
    public final void onNetworkError(String message) {
        Context context = this.activity;
        DialogUtil.showAlert(context, context.getString(R.string.msg_network_error), new DialogButtonListener(0, context));
    }

    @Override // kt.co.ktmmobile.network.ResponseListener
    public final void onSuccess(JSONObject response) {
        // The preferences are written only after the server accepts the token. A later start with
        // the same token therefore skips registration, while a failed call leaves the old token
        // stored.
        PreferenceHelper.putString("pref_push_token", this.pushToken);
        PreferenceHelper.putString("pref_push_yn", this.pushYn);
        try {
            // A parse failure of the reply is ignored, so the main screen still opens.
            String count = ((SetPushResponse) new Gson().fromJson(String.valueOf(response), SetPushResponse.class)).getValue().getData().count;
        } catch (Exception e) {
        }
        IntroActivity.goToMainActivity(this.activity);
    }
}
