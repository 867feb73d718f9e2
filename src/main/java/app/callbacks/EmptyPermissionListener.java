/*
 * Permission listener that ignores both the granted and the denied result, for requests whose
 * outcome needs no follow-up.
 */
package app.callbacks;

import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

public final class EmptyPermissionListener implements PermissionListener {
    @Override // com.gun0912.tedpermission.PermissionListener
    public final void onPermissionDenied(List list) {
    }

    @Override // com.gun0912.tedpermission.PermissionListener
    public final void onPermissionGranted() {
    }
}
