package callback;

import android.widget.RadioGroup;

/** Data-binding radio-group callback: forwards to its binding with the listener's id. */
public final class CheckHandler implements RadioGroup.OnCheckedChangeListener {

    public interface CheckListener {
        void onCheckedChanged(int sourceId, RadioGroup group, int checkedId);
    }

    private final CheckListener listener;
    private final int sourceId;

    public CheckHandler(CheckListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        listener.onCheckedChanged(sourceId, group, checkedId);
    }
}
