package androidx.databinding;

/**
 * The component that data binding hands to bindings; this app declares no binding adapters.
 */
public interface DataBindingComponent {
}
