/*
 * Filter that swaps an incoming network event for a prepared event with the same id and type,
 * copying the incoming timestamp onto it. The constructor indexes the supplied list by id.
 * mergeEvent then searches that id's group and returns the first candidate with custom data, or
 * the incoming event unchanged.
 */
package event.pipeline;

import com.bugsee.library.serverapi.data.event.NetworkEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NetworkEventMerger implements EventFilter
{
    private final HashMap eventsById;

    /**
     * Each id's group keeps the list order, so events with the same id are tried in the order
     * supplied; a null list leaves the index empty and every event passes through.
     */
    public NetworkEventMerger(List events)
    {
        this.eventsById = new HashMap();
        if (events != null) {
            for (Iterator it = events.iterator(); it.hasNext();) {
                NetworkEvent ne = (NetworkEvent)it.next();
                List nel = (List)this.eventsById.get(ne.id);
                if (nel == null)
                    nel = new ArrayList();
                nel.add(ne);
                eventsById.put(ne.id, nel);
            }
        }
    }

    @Override
    public boolean isModified()
    {
        return false;
    }

    @Override
    public Object filter(Object value)
    {
        return mergeEvent((NetworkEvent)value);
    }

    /**
     * Retrieves an event partner for the specified event object. Returns the event provided in case
     * the event partner was not found.
     */
    public NetworkEvent mergeEvent(NetworkEvent event)
    {
        List networkEvents = (List)eventsById.get(event.id);
        if (networkEvents == null)
            return event;

        for (Iterator it = networkEvents.iterator(); it.hasNext();) {
            NetworkEvent targetEvent = (NetworkEvent)it.next();
            if (targetEvent != null) {
                // The matched stored event is mutated and returned, so if its id and type arrive
                // again the same object is reused and takes the latest timestamp.
                if (targetEvent.custom != null && event.type.equals(targetEvent.type)) {
                    targetEvent.timestamp = event.timestamp;
                    return targetEvent;
                }
            }
        }

        return event;
    }
}
