/*
 * Base activity that records itself as the application's current activity on creation and on every
 * resume. The field therefore tracks whichever screen most recently came to the foreground.
 */
package app.callbacks;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kt.co.ktmmobile.Ktmmobile;

public abstract class KtmBaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ktmmobile app = Ktmmobile.instance;
        if (app == null) {
            // The application instance must already be set before any activity starts; if it is
            // not, this fails at once.
            throw new IllegalStateException("Application not created yet!");
        } else {
            app.currentActivity = this;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Ktmmobile app = Ktmmobile.instance;
        if (app == null) {
            throw new IllegalStateException("Application not created yet!");
        } else {
            app.currentActivity = this;
        }
    }
}
