/*
 * Sink that keeps, in arrival order, every event that survives the inherited filter; getEvents
 * returns the stored list itself.
 */
package event.pipeline;

import com.bugsee.library.serverapi.data.event.Event;

import java.util.ArrayList;
import java.util.List;

public class EventCollector extends AbstractEventSink
{
    private final List events = new ArrayList();

    public void collect(Event event)
    {
        event = (Event)applyFilter(event);
        // Events the filter drops are not stored.
        if(event == null)
        {
            return;
        }

        events.add(event);
    }

    @Override
    public void add(Object of)
    {
        collect((Event)of);
    }

    public List getEvents()
    {
        return events;
    }
}
