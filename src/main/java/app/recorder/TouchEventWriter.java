/*
 * Saves stored event fragments into one JSON output file through writeJson, passing "events" as
 * the name.
 */
package app.recorder;

import java.io.IOException;
import java.util.List;

class TouchEventWriter extends EventBuffer {

    private static final String TAG = "c";

    public TouchEventWriter() {
        super(TAG);
    }

    public void saveTouchEvents(List<String> fileNames, long timestamp, String filePath) throws IOException {
        writeJson(fileNames, timestamp, filePath, "events", 1);
    }
}
