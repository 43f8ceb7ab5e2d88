/*
 * Records skip-frame events, dropping synthetic ones that would not change the state, and reads
 * them back from part files after calling awaitClose. Every event offered to this buffer is cast
 * to SkipFrameEvent, and lastSkipFrame holds the last one that passed the synthetic check.
 */
package app.recorder;

import com.bugsee.library.data.SkipFrameEvent;
import com.bugsee.library.serverapi.data.event.Event;

import event.pipeline.EventCollector;

import java.io.IOException;
import java.util.List;

class SkipFrameBuffer extends EventBuffer {
    private SkipFrameEvent lastSkipFrame;
    private static final String TAG = "h";

    SkipFrameBuffer() {
        super(TAG);
    }

    @Override
    protected boolean tryAddEvent(Event event, boolean acceptsPendingEvent) {
        return addSkipFrame((SkipFrameEvent)event, acceptsPendingEvent);
    }

    public List readSkipFrames(List filePaths, long minTimestamp) throws IOException {
        awaitClose(TAG);
        EventCollector resultSink = new EventCollector();
        readEventsInto(filePaths, minTimestamp, resultSink);
        return resultSink.getEvents();
    }

    protected boolean addSkipFrame(SkipFrameEvent event, boolean acceptsPendingEvent) {
        if(event.isSynthetic) {
            if(lastSkipFrame == null) {
                // Synthetic skip frame without any previous skip frame => ignore
                return false;
            }

            if (lastSkipFrame.type == event.type) {
                // Don't insert skip frames if state hasn't changed
                return false;
            }
        }

        // lastSkipFrame is updated before acceptsEvent runs, so a following synthetic event is
        // compared with this one even if it was not stored: after a real frame of type A, a
        // synthetic A is dropped and a synthetic B is kept.
        lastSkipFrame = event;
        return super.tryAddEvent(event, acceptsPendingEvent);
    }
}
