/*
 * Failure callback for a dynamic link lookup that only logs the exception text through
 * AppUtils.log; type is just stored.
 */
package app.callbacks;

import com.google.android.gms.tasks.OnFailureListener;

import kt.co.ktmmobile.utils.AppUtils;

/**
 * 다이나믹 링크 조회 실패
 */
public final class DynamicLinkFailureListener implements OnFailureListener {
    public final int type;

    public DynamicLinkFailureListener(int type) {
        this.type = type;
    }

    @Override
    public void onFailure(Exception e) {
        AppUtils.log("getDynamicLink:onFailure " + e);
    }
}
