package callback;

import app.callback2.ClickBinder;

/**
 * Data-binding callback for the debounced clicks (setOnSafeClick): forwards to its binding with
 * the id of the listener.
 */
public final class ClickHandler2 implements ClickBinder {

    public interface ClickCallback {
        void onClick(int sourceId);
    }

    private final ClickCallback callback;
    private final int sourceId;

    public ClickHandler2(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void invoke() {
        callback.onClick(sourceId);
    }
}
