/*
 * Each clickable view gets one instance. The binding that creates it passes itself and a slot
 * number, and every click is forwarded with that number so a single callback method can switch on
 * it.
 */
package android.databinding.generated.callback;

import android.view.View;

/**
 * Click listener of a binding: hands each click to the binding with the id of the view's slot.
 */
public final class OnClickListener implements View.OnClickListener {
    private final Listener listener;
    private final int sourceId;

    public OnClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The clicked View is passed through unchanged.
        listener._internalCallbackOnClick(sourceId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
