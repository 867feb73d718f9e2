package kt.co.ktmmobile.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Permission checks whose required set depends on the running SDK level.
 */
public abstract class PermissionChecker
{
    /**
     * Checks the phone and storage permissions required on the running SDK level.
     *
     * @param context context used for the permission check
     * @return true if all required permissions are granted
     */
    public static boolean hasPhonePermissions(Context context)
    {
        // SDK 33 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            // From 33, only the phone-number permission is required and storage is not checked.
            return context.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED;
        }

        // SDK 30 to 32
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            return context.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        // below SDK 30
        else
        {
            // Below 30 the check uses READ_PHONE_STATE and also needs both storage permissions.
            return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
