/*
 * Records view-tree events into event part files and converts them to JSON under the key
 * viewTrees, version 1.
 */
package app.recorder;

import com.bugsee.library.serverapi.data.event.ViewTreeEvent;

import java.io.IOException;
import java.util.List;

class ViewTreeBuffer extends EventBuffer {
    private static final String TAG = "k";

    public ViewTreeBuffer() {
        super(TAG);
    }

    public void writeViewTrees(List touchesFilePaths, long minTimestamp, String targetFilePath) throws IOException {
        writeJson(touchesFilePaths, minTimestamp, targetFilePath, "viewTrees", 1);
    }

    public boolean addViewTree(ViewTreeEvent viewTree, boolean acceptsPendingEvent) {
        boolean result = addEvent(viewTree, acceptsPendingEvent);
        // Waits up to five seconds for any write addEvent scheduled before returning.
        waitForSubmitCompletion();
        return result;
    }
}
