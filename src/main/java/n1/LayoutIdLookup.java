/*
 * Maps each layout root tag, which is the layout name with a "layout/" prefix and a "_0" suffix,
 * to its resource id; get returns null for a tag that is not listed.
 */
package n1;

import java.util.HashMap;

import kt.co.ktmmobile.R;

/**
 * Layout root tags to layout ids.
 */
public final class LayoutIdLookup {
    /**
     * Initial capacity 5 matches the five entries.
     */
    public static final HashMap<String, Integer> keys = new HashMap<>(5);

    static {
        keys.put("layout/activity_intro_0", R.layout.activity_intro);
        keys.put("layout/activity_main_0", R.layout.activity_main);
        keys.put("layout/activity_pincode_0", R.layout.activity_pincode);
        keys.put("layout/dialog_common_alert_0", R.layout.dialog_common_alert);
        keys.put("layout/dialog_permission_0", R.layout.dialog_permission);
    }
}
