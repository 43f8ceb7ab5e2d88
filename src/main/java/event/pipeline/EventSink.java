/*
 * Accepts values one at a time and reports modification.
 */
package event.pipeline;

import java.io.IOException;

public interface EventSink
{
    void add(Object of) throws IOException;

    boolean isModified();
}
