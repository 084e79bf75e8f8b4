package android.databinding.b.a;

import android.view.View;

/**
 * Click listener of a binding: hands each click to the binding with the id of the view's slot.
 */
public final class a_2 implements View.OnClickListener {
    private final a_3 listener;
    private final int sourceId;

    public a_2(a_3 listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.a(sourceId, view);
    }

    public interface a_3 {
        void a(int sourceId, View view);
    }
}
