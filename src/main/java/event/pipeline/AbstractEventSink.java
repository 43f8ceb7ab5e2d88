/*
 * Base for sinks that pass each value through an optional filter and then hand the surviving value
 * to an optional observer; subclasses call applyFilter before they store or write anything.
 */
package event.pipeline;

public abstract class AbstractEventSink implements EventSink
{
    private EventFilter filter;
    private EventObserver consumer;
    private boolean modified;

    @Override
    public boolean isModified()
    {
        return modified;
    }

    public void setConsumer(EventObserver consumer)
    {
        this.consumer = consumer;
    }

    public void setFilter(EventFilter filter)
    {
        this.filter = filter;
    }

    /**
     * A null result means the value was dropped and the observer is skipped; modified mirrors the
     * filter's flag after its latest call and does not change when no filter is set.
     */
    protected Object applyFilter(Object value)
    {
        if (filter != null) {
            value = filter.filter(value);
            modified = filter.isModified();
        }

        if (consumer != null && value != null) {
            consumer.onEvent(value);
        }

        return value;
    }
}
