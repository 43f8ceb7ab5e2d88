package webview.monitor;

/**
 * This class does not handle thread synchronization issues. Caller of this class
 * must use synchronized blocks accordingly.
 */
public class ElementBuffer {

    /**
     * The array reference is fixed; only its slots and the counters change.
     */
    public final ElementInfo[] elements;
    public int eventIndex;
    public int eventCount;
    public float rate;

    public ElementBuffer(ElementInfo[] bufferElements) {
        elements = bufferElements;
    }
}
