/*
 * When the application is created, it publishes its context and itself in static fields and starts
 * an ActivityTracker. The tracker gets a fresh CopyOnWriteArrayList of listeners before it is
 * registered for activity lifecycle callbacks, and the application then adds itself as the first
 * listener.
 */
package kt.co.ktmmobile;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

import m0.StringHelper;

import r1.ActivityTracker;
import r1.ActivityTrackerOwner;

import app.callbacks.KtmBaseActivity;

public class Ktmmobile extends Application implements ActivityTrackerOwner {
   public static Context appContext;
   public static Ktmmobile instance;
   public KtmBaseActivity currentActivity;

   public static String withPrefix(String value) {
      return StringHelper.convert("") + value;
   }

   public final void onCreate() {
      super.onCreate();
      appContext = this.getApplicationContext();
      instance = this;
      ActivityTracker tracker = new ActivityTracker();
      tracker.listeners = new CopyOnWriteArrayList();
      this.registerActivityLifecycleCallbacks(tracker);
      tracker.listeners.add(this);
   }
}
