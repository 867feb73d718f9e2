/*
 * Checks whether the device can run weak-biometric authentication, then either shows a biometric
 * prompt or reports why it cannot. run() first turns the BiometricManager answer into one of the
 * private status codes. On success it builds a BiometricPrompt on the activity's main executor,
 * and the prompt's callback goes through AuthResultHandler. Each failure is serialized as
 * AuthScriptResponse JSON and sent back through the bridge, with biometricLogin choosing the login
 * or the setting JavaScript callback.
 */
package app.callbacks;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.concurrent.Executor;

import kt.co.ktmmobile.R;
import kt.co.ktmmobile.model.script.AuthScriptResponse;
import kt.co.ktmmobile.utils.BiometricAuthCallback;

public final class BiometricLoginTask implements Runnable {
    // Results of checkAuthenticateBiometricAbility()
    private static final int AuthBiometric_SUCCESS = 0;
    private static final int AuthBiometric_NO_USE = 2;
    private static final int AuthBiometric_NO_ENROLL = 3;
    private static final int AuthBiometric_NO_HW = 4;

    public final JsBridge bridge;
    /**
     * Only read on the failure paths, where it is passed to notifyBioResult: true targets
     * bioLoginResult and false targets bioSettingResult.
     */
    public final boolean biometricLogin;

    public BiometricLoginTask(JsBridge bridge, boolean biometricLogin) {
        this.bridge = bridge;
        this.biometricLogin = biometricLogin;
    }

    @Override
    public final void run() {
        int status = checkAuthenticateBiometricAbility();
        if (status == AuthBiometric_SUCCESS) {
            AuthResultHandler resultHandler = new AuthResultHandler(
                    12, this);
            // BiometricPrompt needs a FragmentActivity, so the bridge context must be one; any
            // other context throws ClassCastException here.
            FragmentActivity activity = (FragmentActivity) this.bridge.context;
            Executor executor = ContextCompat.getMainExecutor(activity);
            BiometricPrompt biometricPrompt = new BiometricPrompt(
                    activity,
                    executor,
                    new BiometricAuthCallback(resultHandler)
            );
            // The builder's build() throws when no negative button text is set and device
            // credentials are not allowed, which is the case here.
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(activity.getString(R.string.biometric_prompt_title))
                    .setSubtitle(activity.getString(R.string.biometric_prompt_sub_title))
                    .setConfirmationRequired(false)
                    .setNegativeButtonText(activity.getString(R.string.cancel))
                    .build();
            biometricPrompt.authenticate(promptInfo);
        } else if (status == AuthBiometric_NO_HW) {
            // The page receives the status number as a string: "4" for no hardware, "3" for none
            // enrolled and "2" for everything else. The third field is left empty.
            String msg = new Gson().toJson(
                    new AuthScriptResponse("4", bridge.context.getString(R.string.biometric_no_hardware), ""));
            bridge.notifyBioResult(msg, biometricLogin);
        } else if (status == AuthBiometric_NO_ENROLL) {
            String msg = new Gson().toJson(
                    new AuthScriptResponse("3", bridge.context.getString(R.string.biometric_none_enrolled), ""));
            bridge.notifyBioResult(msg, biometricLogin);
        } else {
            String msg = new Gson().toJson(
                    new AuthScriptResponse("2", bridge.context.getString(R.string.biometric_cannot_use), ""));
            bridge.notifyBioResult(msg, biometricLogin);
        }
    }

    /**
     * Maps canAuthenticate(BIOMETRIC_WEAK) onto the private codes. A temporarily unavailable
     * sensor and any unlisted result both become AuthBiometric_NO_USE, so both reach the page as
     * "2".
     */
    private int checkAuthenticateBiometricAbility() {
        BiometricManager biometricManager = BiometricManager.from(bridge.context);
        switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                return AuthBiometric_SUCCESS;

            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                return AuthBiometric_NO_HW;

            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                return AuthBiometric_NO_ENROLL;

            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                return AuthBiometric_NO_USE;

            default:
                return AuthBiometric_NO_USE;
        }
    }

}
