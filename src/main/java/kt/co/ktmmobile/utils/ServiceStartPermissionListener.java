/*
 * Runs the deferred work once a runtime permission request is granted, with type selecting what
 * payload holds. Type 0 treats payload as a String token for AppUtils.startWidgetUpdate. Any other
 * type treats it as an Intent and starts that service, in foreground form from Android O on. A
 * denial takes no action for either type.
 */
package kt.co.ktmmobile.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

import kt.co.ktmmobile.widget.ForegroundServiceCompat;

public final class ServiceStartPermissionListener implements PermissionListener
{
    public final int type;
    public final Context context;
    public final Object payload;

    public ServiceStartPermissionListener(Context context, Object payload, int type)
    {
        this.type = type;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public void onPermissionGranted()
    {
        switch (type)
        {
            case 0:
                AppUtils.startWidgetUpdate(context, (String) payload);
                break;
            default:
                Intent intent = (Intent) payload;
                // From Android O a plain background service start is restricted, so the foreground
                // variant is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    ForegroundServiceCompat.startForegroundService(context, intent);
                } else
                {
                    context.startService(intent);
                }
                break;
        }
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions)
    {
        switch (type)
        {
            case 0:
                break;
            default:
            {
                break;
            }
        }
    }

    private void ignorePermissions(List<String> deniedPermissions)
    {
    }
}
