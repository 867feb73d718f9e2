// Stand-in for the phone's part under Robolectric: a fresh app process starts the content providers its manifest
// declares (Robolectric starts none), as Android does before the first activity. Used by the start and the tests.
package kt.co.ktmmobile.stub;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

import kt.co.ktmmobile.utils.PreferenceHelper;
import kt.co.ktmmobile.widget.BaseWidgetProvider;

public final class Host {
    private Host() {
    }

    /** A new process: no state left from an earlier one, then the manifest's providers in their init order. */
    @SuppressWarnings("unchecked")
    public static void startProviders() throws Exception {
        PreferenceHelper.cache.clear();
        BaseWidgetProvider.loading = false;
        FirebaseApp.clearInstancesForTest();
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            clear(WorkManagerImpl.class, name);
        }
        clear(AppInitializer.class, "sInstance");
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> -p.initOrder));
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
