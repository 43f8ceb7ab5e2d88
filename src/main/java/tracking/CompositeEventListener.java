/*
 * Forwards each event to a fixed list of listeners, in order. The list is copied at construction,
 * so later changes to the caller's list have no effect; a listener that throws stops the rest.
 */
package tracking;

import java.util.ArrayList;
import java.util.List;

public class CompositeEventListener implements EventListener {
    private final List listeners;

    public CompositeEventListener(List<EventListener> listeners) {
        this.listeners = new ArrayList();
        this.listeners.addAll(listeners);
    }

    @Override
    public void onEvent(String key, Object value) {
        for (EventListener listener : (List<EventListener>) listeners) {
            listener.onEvent(key, value);
        }
    }
}
