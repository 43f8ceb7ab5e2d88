package callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Data-binding callback for a no-argument Kotlin action: forwards to its binding with the
 * listener's id.
 */
public final class ActionListener implements Function0<Unit> {

    public interface ActionCallback {
        Unit onAction(int sourceId);
    }

    private final ActionCallback callback;
    private final int sourceId;

    public ActionListener(ActionCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public Unit invoke() {
        return callback.onAction(sourceId);
    }
}
