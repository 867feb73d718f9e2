package n1;

import android.util.SparseArray;

/**
 * Binding variable ids to names.
 */
public final class BrIdLookup {
    public static final SparseArray<String> keys = new SparseArray<>(1);

    static {
        keys.put(0, "_all");
    }
}
