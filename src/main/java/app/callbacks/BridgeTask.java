/*
 * Runs one JavaScript bridge request on the main thread, with mode choosing the work: 0 is a login
 * result, 1 an auto-login result, 2 a widget refresh period, 3 opening a URL externally, and 4 or
 * any other value a permission request. Each handler parses payload as JSON, then writes
 * preferences through PreferenceHelper or calls back into JsBridge. Parse errors and missing keys
 * are caught and dropped, so none of these paths sends an error reply to the page.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kt.co.ktmmobile.utils.PreferenceHelper;
import kt.co.ktmmobile.utils.WidgetUpdateManager;
import kt.co.ktmmobile.view.MainActivity;

import org.json.JSONObject;

public final class BridgeTask implements Runnable {

    public final int mode;
    public final JsBridge bridge;
    public final String payload;

    public BridgeTask(JsBridge bridge, String payload, int mode) {
        this.mode = mode;
        this.bridge = bridge;
        this.payload = payload;
    }

    /**
     * Any result code other than "00000" only clears the login flag. On success, isAutoLogin and
     * autoLimit are saved when present, and after that token and wdgtUseQntyCallCyclCd are both
     * required. If either is missing, getString throws and the catch swallows it, while the values
     * already written stay saved.
     */
    private final void handleLoginResult() {
        try {
            String payload = this.payload;
            JSONObject json = new JSONObject(payload);
            String resultCode = json.getString("resltCd");
            if (!"00000".equals(resultCode)) {
                PreferenceHelper.putFlag("pref_is_login", false);
                return;
            }

            if (json.has("isAutoLogin")) {
                // Any value other than "Y" stores false.
                PreferenceHelper.putFlag("pref_is_auto_login",
                        "Y".equals(json.getString("isAutoLogin")));
            }

            if (json.has("autoLimit")) {
                PreferenceHelper.putString("pref_auto_limit_date", json.getString("autoLimit"));
            }

            String token = json.getString("token");
            String periodCd = json.getString("wdgtUseQntyCallCyclCd");
            JsBridge.saveLoginToken(this.bridge, token, periodCd);
        } catch (Exception exception) {
        }
    }

    /**
     * Uses the same success test as a manual login, without the isAutoLogin flag. The start-page
     * load sits outside the try, so it runs after success, failure or a parse error alike. It also
     * needs the bridge context to be a MainActivity.
     */
    private final void handleAutoLoginResult() {
        try {
            String payload = this.payload;
            JSONObject json = new JSONObject(payload);
            String resultCode = json.getString("resltCd");
            if ("00000".equals(resultCode)) {
                if (json.has("autoLimit")) {
                    PreferenceHelper.putString("pref_auto_limit_date", json.getString("autoLimit"));
                }

                String token = json.getString("token");
                String periodCd = json.getString("wdgtUseQntyCallCyclCd");
                JsBridge.saveLoginToken(this.bridge, token, periodCd);
            } else {
                PreferenceHelper.putFlag("pref_is_login", false);
            }
        } catch (Exception exception) {
        }
        Context context = this.bridge.context;
        ((MainActivity) context).loadStartUrl(false);
    }

    private final void handleWidgetUpdate() {
        try {
            // If the key is missing, nothing is stored and no update is scheduled.
            String value = new JSONObject(this.payload).getString("wdgtUseQntyCallCyclCd");
            String periodCd = value;
            PreferenceHelper.putString("pref_widget_update_period", periodCd);
            WidgetUpdateManager.scheduleUpdate(this.bridge.context);
            return;
        } catch (Exception exception) {
        }
    }

    /**
     * Exceptions from startActivity, such as no app being able to handle the URL, are swallowed in
     * the same way as parse errors.
     */
    private final void handleOpenUrl() {
        try {
            String url = new JSONObject(this.payload).getString("url");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            this.bridge.context.startActivity(intent);
            return;
        } catch (Exception exception) {
        }
    }

    @Override
    public final void run() {
        int i = this.mode;
        switch (i) {
            case 0:
                this.handleLoginResult();
                return;

            case 1:
                this.handleAutoLoginResult();
                return;

            case 2:
                this.handleWidgetUpdate();
                return;

            case 3:
                this.handleOpenUrl();
                return;

            // Types other than PIC and LOC do nothing. PIC goes on to the camera check once
            // storage access is granted.
            case 4:
            default:
                try {
                    String type = new JSONObject(this.payload).getString("type");
                    String requestCode = new JSONObject(this.payload).getString("requestCode");
                    if ("PIC".equals(type)) {
                        JsBridge.requestStorageAccess(this.bridge, requestCode);
                        return;
                    }
                    if ("LOC".equals(type)) {
                        JsBridge.requestLocationAccess(this.bridge, requestCode);
                        return;
                    }
                } catch (Exception exception) {
                    return;
                }
        }
    }

}
