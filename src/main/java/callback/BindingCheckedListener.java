package callback;

import android.widget.CompoundButton;

/** Data-binding checked-change callback: forwards to its binding with the listener's id. */
public final class BindingCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public interface CheckedCallback {
        void onCheckedChanged(int sourceId, CompoundButton button, boolean isChecked);
    }

    private final CheckedCallback callback;
    private final int sourceId;

    public BindingCheckedListener(CheckedCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        callback.onCheckedChanged(sourceId, button, isChecked);
    }
}
