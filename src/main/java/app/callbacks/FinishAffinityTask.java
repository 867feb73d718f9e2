/*
 * Runnable that closes the intro listener's activity together with every activity below it in the
 * task that shares its affinity; listener.activity must be set.
 */
package app.callbacks;

import androidx.core.app.ActivityCompat;

/**
 * 권한이 거부된 뒤 앱 종료
 */
public final class FinishAffinityTask implements Runnable {
    public final int type;
    public final IntroPermissionListener listener;

    public FinishAffinityTask(int type, IntroPermissionListener listener) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void run() {
        ActivityCompat.finishAffinity(listener.activity);
    }
}
