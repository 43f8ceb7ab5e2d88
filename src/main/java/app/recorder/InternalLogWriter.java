/*
 * Writes internal log events to the current file and stops adding after 1000 per file. Each call
 * to write resets that count. Saving reads fragments into JSON through two helpers: LogSizeLimit
 * stops passing events once message text reaches 1,048,576 characters, and LogErrorFilter records
 * whether any saved message mentions an exception or error.
 */
package app.recorder;

import com.bugsee.library.serverapi.data.event.Event;
import com.bugsee.library.serverapi.data.event.InternalLogEvent;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import event.pipeline.EventConsumer;
import event.pipeline.EventFilter;

class InternalLogWriter extends EventBuffer {
    private static final String TAG = "d";
    /**
     * 1024 * 1024 = 1,048,576 characters of message text, as counted by LogSizeLimit.
     */
    private static final int LOG_SIZE_LIMIT = 1024 * 1024;
    private volatile int count;

    static class LogSizeLimit implements EventFilter {

        private final int limit;
        private int count;

        public LogSizeLimit(int limit) {
            this.limit = limit;
        }

        @Override
        public boolean isModified() {
            return count >= limit;
        }

        @Override
        public Object filter(Object sourceEvent) {
            return accept((InternalLogEvent)sourceEvent);
        }

        public InternalLogEvent accept(InternalLogEvent event) {
            // The event whose message crosses the limit still passes. With 10 characters left, a
            // 50-character message is kept and every later event gets null.
            if (count >= limit) {
                return null;
            }

            if (event != null && event.message != null) {
                count += event.message.length();
            }

            return event;
        }
    }

    static class LogErrorFilter implements EventConsumer {

        private boolean hasError;

        @Override
        public void consume(Object sourceEvent) {
            check((InternalLogEvent)sourceEvent);
        }

        public boolean hasError() {
            return hasError;
        }

        public void check(InternalLogEvent logEvent) {
            if (logEvent != null && logEvent.message != null) {
                // Locale.ENGLISH keeps the match independent of the default locale. Under a
                // Turkish default, "EXCEPTION" would lowercase with a dotless i and miss
                // "exception".
                String lowerCaseMgs = logEvent.message.toLowerCase(Locale.ENGLISH);
                hasError |= (lowerCaseMgs.contains("exception") || lowerCaseMgs.contains("error"));
            }
        }
    }

    public InternalLogWriter() {
        super(TAG);
    }

    @Override
    public boolean write(String filePath, Long startTimestamp, boolean closeFile, boolean flush) {
        // Resets the per-file event count before each new file is written.
        count = 0;
        return super.write(filePath, startTimestamp, closeFile, flush);
    }

    protected boolean tryAddEvent(Event event, boolean asripc) {
        // Sends the base add path through writeInternalLog so the cap applies. That method calls
        // super.tryAddEvent, so there is no recursion.
        return writeInternalLog((InternalLogEvent)event, asripc);
    }

    public void saveInternalLogs(List<String> fileNames, long timestampFrom, String filePath, EventConsumer consumer) throws IOException {
        writeJsonWithCallbacks(fileNames, timestampFrom, filePath, "logs", 1, new LogSizeLimit(LOG_SIZE_LIMIT), consumer);
    }

    protected boolean writeInternalLog(InternalLogEvent event, boolean async) {
        if (!acceptsEvent(event)) {
            return false;
        }

        // The 1001st accepted event is replaced by a copy carrying the "Too many" message. Once
        // that copy is stored, count passes 1000 and later events are rejected until the next
        // write. If storing fails, count stays at 1000 and the next event tries again.
        if (count == 1000) {

            InternalLogEvent logEvent = new InternalLogEvent(event);
            logEvent.withMessage("Too many internal logs for the fragment.");
            event = logEvent;

        } else if (count > 1000) {
            return false;
        }

        boolean result = super.tryAddEvent(event, async);
        if (result) {
            count++;
        }

        return result;
    }
}
