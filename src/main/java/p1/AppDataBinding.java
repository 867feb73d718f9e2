/*
 * Base for every binding here, with one dirty flag and no variables. invalidateAll sets the flag
 * and requests a rebind, executeBindings clears it, and hasPendingBindings reports it. Every
 * access to the flag is synchronized on the binding.
 */
package p1;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * What the bindings of this app's layouts share: they bind views only, with no variables.
 */
public abstract class AppDataBinding extends ViewDataBinding {
    public long dirtyFlags;

    protected AppDataBinding(Object component, View root) {
        // Zero local fields, so data binding observes nothing for these layouts.
        super(component, root, 0);
    }

    public static Object[] mapBindings(DataBindingComponent component, View root, int count, SparseIntArray viewsWithIds) {
        // Passes null for include information, so only the view ids in the given table are
        // collected.
        return ViewDataBinding.mapBindings(component, root, count, null, viewsWithIds);
    }

    @Override
    public void setRootTag(View view) {
        super.setRootTag(view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, which tells callers the layout does not use that variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
