package callback;

import android.view.View;

/** Data-binding focus callback: forwards a focus change to its binding with the listener's id. */
public final class FocusCallback implements View.OnFocusChangeListener {

    public interface FocusChangeHandler {
        void onFocusChange(int sourceId, View view, boolean hasFocus);
    }

    private final FocusChangeHandler handler;
    private final int sourceId;

    public FocusCallback(FocusChangeHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        handler.onFocusChange(sourceId, view, hasFocus);
    }
}
