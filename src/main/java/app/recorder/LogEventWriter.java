/*
 * Stores log events without any start-timestamp filtering and saves their fragments through
 * writeJson. addLogMessage takes its default level from here.
 */
package app.recorder;

import com.bugsee.library.events.BugseeLogLevel;
import com.bugsee.library.serverapi.data.event.Event;

import java.io.IOException;
import java.util.List;

public class LogEventWriter extends EventBuffer {

    private static final String TAG = "e";

    public LogEventWriter() {
        super(TAG);
    }

    @Override
    protected boolean acceptsEvent(Event event) {
        return true;
    }

    public void saveLogEvents(List<String> fileNames, long timestamp, String filePath) throws IOException {
        writeJson(fileNames, timestamp, filePath, "logs", 1);
    }

    public BugseeLogLevel defaultLevel() {
        return BugseeLogLevel.Info;
    }
}
