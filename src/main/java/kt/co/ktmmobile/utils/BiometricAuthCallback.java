/*
 * Turns BiometricPrompt outcomes into calls on the app. A success goes straight to the holder. An
 * error is packed as a JSON AuthScriptResponse and passed to the owning BiometricLoginTask's
 * bridge, together with that task's biometricLogin value. A failed attempt that leaves the prompt
 * open only reaches the superclass.
 */
package kt.co.ktmmobile.utils;

import androidx.biometric.BiometricPrompt;

import com.google.gson.Gson;

import app.callbacks.AuthResultHandler;
import app.callbacks.BiometricLoginTask;
import kt.co.ktmmobile.R;
import kt.co.ktmmobile.model.script.AuthScriptResponse;

/**
 * Relays biometric prompt results. holder.owner must be a BiometricLoginTask because the error path
 * casts it.
 */
public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final AuthResultHandler holder;

    public BiometricAuthCallback(AuthResultHandler holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);

        holder.onBiometricSuccess();
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);

        AuthResultHandler holder = this.holder;
        String msg = errString.toString();
        String jsonData;

        // user cancel and negative button report code "1", any other error code "2"
        if (errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            // A cancel sends the app's own cancel text from resources in place of the system
            // errString. The third field is empty on both branches.
            jsonData = new Gson().toJson(new AuthScriptResponse("1", ((BiometricLoginTask) holder.owner).bridge.context.getString(R.string.msg_auth_cancel), ""));
        } else {
            jsonData = new Gson().toJson(new AuthScriptResponse("2", msg, ""));
        }

        // The owner is cast here for every error code, so an owner that is not a
        // BiometricLoginTask throws ClassCastException and no result is sent.
        BiometricLoginTask task = (BiometricLoginTask) holder.owner;
        task.bridge.notifyBioResult(jsonData, task.biometricLogin);
    }
}
