/*
 * Converts recorded event files into a JSON file keyed "events" at version 1, passing every event
 * through a SkipFrameFilter built from the given skip frames.
 */
package app.recorder;

import java.io.IOException;
import java.util.List;

import event.pipeline.SkipFrameFilter;

class EventsBuffer extends EventBuffer {
    private static final String TAG = "i";

    public EventsBuffer() {
        super(TAG);
    }

    public void writeEvents(List touchesFilePaths, long minTimestamp, String targetFilePath, List skipFrames)
            throws IOException {
        SkipFrameFilter skipFrameFilter = new SkipFrameFilter(skipFrames);
        writeJsonWithCallbacks(touchesFilePaths, minTimestamp, targetFilePath, "events", 1, skipFrameFilter, null);
    }
}
