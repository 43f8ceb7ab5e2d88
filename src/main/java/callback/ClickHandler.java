package callback;

import android.view.View;

/**
 * Data-binding click callback: forwards a click to its binding with the id of the listener, so
 * one binding method serves every clickable view of its layout.
 */
public final class ClickHandler implements View.OnClickListener {

    public interface ClickCallback {
        void onClick(int sourceId, View view);
    }

    private final ClickCallback callback;
    private final int sourceId;

    public ClickHandler(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(sourceId, view);
    }
}
