package callback;

import android.view.View;

/** Data-binding long-click callback: forwards to its binding with the listener's id. */
public final class LongClickCallback implements View.OnLongClickListener {

    public interface LongClickHandler {
        boolean onLongClick(int sourceId, View view);
    }

    private final LongClickHandler handler;
    private final int sourceId;

    public LongClickCallback(LongClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public boolean onLongClick(View view) {
        return handler.onLongClick(sourceId, view);
    }
}
