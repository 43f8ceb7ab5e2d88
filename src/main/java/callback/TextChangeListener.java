package callback;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Hands an EditText's editor action (the keyboard's done or send key) to its binding with the
 * source id, as ClickHandler does for clicks.
 */
public final class TextChangeListener implements TextView.OnEditorActionListener {

    public interface TextChangeHandler {
        void onTextChanged(int sourceId, EditText view);
    }

    private final TextChangeHandler handler;
    private final int sourceId;

    public TextChangeListener(TextChangeHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        handler.onTextChanged(sourceId, (EditText) view);
        return true;
    }
}
