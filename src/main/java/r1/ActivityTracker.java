/*
 * Application lifecycle callbacks in which every callback is empty, so none of them reacts to any
 * activity.
 */
package r1;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity lifecycle callbacks of the application; the owners listening are kept in listeners.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * A raw list that is null until something outside assigns it; because it is copy-on-write, it
     * can be iterated while other threads add or remove entries.
     */
    public CopyOnWriteArrayList listeners;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
