/*
 * Reports the outcome of a permission request made for a page back through JsBridge, tagged with
 * the page's callbackId. Type 0 reports "PIC" and type 1 reports "LOC". Any other type reports
 * "PIC" on denial, but on a grant it goes on to requestCameraAccess instead of reporting.
 */
package app.callbacks;

import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

public final class JsBridgePermissionListener implements PermissionListener {
    public final int type;
    public final JsBridge bridge;
    public final String callbackId;

    public JsBridgePermissionListener(JsBridge bridge, String callbackId, int type) {
        this.type = type;
        this.bridge = bridge;
        this.callbackId = callbackId;
    }

    @Override // com.gun0912.tedpermission.PermissionListener
    public final void onPermissionDenied(List list) {
        switch (this.type) {
            case 0:
                this.bridge.sendPermissionResult("PIC", "N", this.callbackId);
                return;
            case 1:
                this.bridge.sendPermissionResult("LOC", "N", this.callbackId);
                return;
            default:
                this.bridge.sendPermissionResult("PIC", "N", this.callbackId);
                return;
        }
    }

    @Override // com.gun0912.tedpermission.PermissionListener
    public final void onPermissionGranted() {
        switch (this.type) {
            case 0:
                this.bridge.sendPermissionResult("PIC", "Y", this.callbackId);
                return;
            case 1:
                this.bridge.sendPermissionResult("LOC", "Y", this.callbackId);
                return;
            default:
                // For the default type a grant is not reported here; requestCameraAccess receives
                // the same callbackId to carry on the flow.
                this.bridge.requestCameraAccess(this.callbackId);
                return;
        }
    }
}
