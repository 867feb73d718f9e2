package androidx.constraintlayout.helper.widget;

import androidx.core.app.ActivityCompat;

import app.callbacks.IntroPermissionListener;

/**
 * 권한이 거부된 뒤 앱 종료
 */
public final class a_2 implements Runnable {
    public final int type;
    public final IntroPermissionListener listener;

    public a_2(int type, IntroPermissionListener listener) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void run() {
        ActivityCompat.finishAffinity(listener.activity);
    }
}
