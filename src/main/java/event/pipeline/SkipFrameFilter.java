/*
 * Filter that drops touch events falling inside periods bounded by skip-frame Start and End
 * events. The constructor normalizes the given list in place: compactFrames merges runs of the
 * same type, then removeEmptyPairs deletes zero-length Start/End pairs, which leaves the types
 * alternating. filterTouch then checks each touch timestamp against those periods with a 50-unit
 * margin at each boundary.
 */
package event.pipeline;

import com.bugsee.library.data.SkipFrameEvent;
import com.bugsee.library.serverapi.data.event.TouchEvent;

import util.CollectionUtils;

import java.util.List;

public class SkipFrameFilter implements EventFilter
{
    private List events;

    public SkipFrameFilter(List events)
    {
        this.events = events;

        if (events == null)
            return;

        compactFrames();
        removeEmptyPairs();
    }

    /**
     * Example: [S1,S2,E3,E4,E5] becomes [S1,E5]; a Start run keeps its earliest entry and an End
     * run its latest, so each period widens to cover the whole run.
     */
    private void compactFrames()
    {
        // Compact consecutive events of the same type
        SkipFrameEvent.Type type = null;

        int start = 0;
        for (int i = 0; i < events.size(); i++) {
            SkipFrameEvent evt = (SkipFrameEvent)events.get(i);
            int count;
            int end;
            // When the type changes at i, the previous run spans start to i-1 and count removes
            // all but one of its entries; i is decremented once per removal so it still points at
            // evt.
            if (evt.type != type && type != null) {
                // The run of the previous type ends right before this event
                count = i - start - 1;
                end = i - 1;
            } else if (i == events.size() - 1) {
                count = i - start; // The last event is a special case 
                end = i;
            } else {
                count = 0;
                end = 0;
            }

            for (int j = 0; j < count; j++) {
                if (type == SkipFrameEvent.Type.Start) {
                    events.remove(end); // Keep the first element
                    end--;
                } else {
                    events.remove(start); // Keep the last element
                }
                i--;
            }

            // start moves only when the type changes, so it always marks the first index of the
            // current run.
            if (evt.type != type) {
                start = i;
                type = evt.type;
            }
        }
    }

    private void removeEmptyPairs()
    {
        // Remove matching start and end pairs
        for (int i = 0; i < events.size();) {
            if (((SkipFrameEvent)events.get(i)).type != SkipFrameEvent.Type.Start) {
                ++i;
                continue;
            }

            if ((i + 1) >= events.size()
                || ((SkipFrameEvent)events.get(i + 1)).type != SkipFrameEvent.Type.End) {
                ++i;
                continue;
            }

            // Equal timestamps mean an empty period, so both entries are removed and i stays put
            // to check the shifted element; otherwise the whole pair is skipped.
            if (((SkipFrameEvent)events.get(i)).timestamp == ((SkipFrameEvent)events.get(i + 1)).timestamp) {
                events.remove(i);
                events.remove(i);
            } else {
                i += 2;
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
        return filterTouch((TouchEvent)value);
    }

    public TouchEvent filterTouch(TouchEvent touchEvent)
    {
        if (CollectionUtils.isNullOrEmpty(events) || (touchEvent == null)) {
            return touchEvent;
        }

        for (int i = 0; i < events.size(); ++i) {
            SkipFrameEvent event = (SkipFrameEvent)events.get(i);

            // A list that opens with End means a skip began before any recorded Start, so touches
            // well before that End are dropped.
            if ((i == 0) && event.type == SkipFrameEvent.Type.End
                && touchEvent.timestamp < (event.timestamp - 50)) {
                return null;
            }

            // In the same way, a trailing Start with no End covers every touch after it.
            if (i == (events.size() - 1) && event.type == SkipFrameEvent.Type.Start
                && touchEvent.timestamp > (event.timestamp + 50)) {
                return null;
            }

            if (i + 1 >= events.size()) {
                continue;
            }

            // After normalization the element after a Start is an End. With [S100,E400], touch 200
            // lies between 150 and 350 and is dropped, while touch 120 is kept; ++i skips the End.
            if (event.type == SkipFrameEvent.Type.Start) {
                SkipFrameEvent nextEvent = (SkipFrameEvent)events.get(i + 1);

                if ((touchEvent.timestamp > (event.timestamp + 50))
                    && (touchEvent.timestamp < (nextEvent.timestamp - 50))) {
                    return null;
                }

                ++i;
            }
        }

        return touchEvent;
    }
}
