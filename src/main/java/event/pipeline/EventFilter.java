/*
 * Transforms one value; sinks drop it when the result is null.
 */
package event.pipeline;

public interface EventFilter
{
    Object filter(Object value);

    boolean isModified();
}
