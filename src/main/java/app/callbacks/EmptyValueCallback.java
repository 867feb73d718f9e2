/*
 * WebView value callback that discards whatever result it is handed.
 */
package app.callbacks;

import android.webkit.ValueCallback;

public final class EmptyValueCallback implements ValueCallback {
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
    }
}
