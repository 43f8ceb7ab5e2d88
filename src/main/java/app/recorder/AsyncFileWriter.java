/*
 * Gives subclasses a background file writer. Subclasses implement writeFile, flush and write.
 * scheduleWrite submits writeFile for the current path, and awaitClose blocks on whatever close
 * future a subclass has stored. The start timestamp decides which events acceptsEvent lets
 * through. The stream, the path fields and the 4-byte length buffer are state shared with
 * subclasses.
 */
package app.recorder;

import com.bugsee.library.c_2;
import com.bugsee.library.serverapi.data.event.Event;
import com.bugsee.library.util.ObjectUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Future;

import logging.Logger;

abstract class AsyncFileWriter {

    protected final Object lock = new Object();
    protected volatile String path;
    protected volatile String lastPath;
    protected volatile boolean firstWrite = true;
    protected volatile Future closeFuture;
    protected volatile Long startTimestamp;
    protected final ByteBuffer lengthBuffer = ByteBuffer.allocate(4);
    protected OutputStream stream;

    protected AsyncFileWriter() {
        // Marks position 0 so that a later reset() moves the 4-byte buffer back to its start for
        // reuse.
        lengthBuffer.mark();
    }

    public void setStartTimestamp(long timestamp) {
        startTimestamp = timestamp;
    }

    protected abstract void writeFile(String filePath);

    protected void awaitClose(String tag) {

        // The volatile field is read once into a local, so another thread cannot swap the future
        // between the null check and get(). A failure is logged and not thrown.
        Future future = closeFuture;
        if (future != null) {
            try {
                future.get();
            } catch (Exception e) {
                Logger.error(tag, "mCloseFileFuture failed", e);
            }
        }
    }

    protected boolean acceptsEvent(Event event) {
        // Every event passes until a start timestamp is set. After that, only events not later
        // than it pass: with a start of 500, an event at 500 is accepted and one at 501 is
        // rejected.
        return startTimestamp == null || event.timestamp <= startTimestamp;
    }

    protected void closeStream() {
        if (stream == null) {
            return;
        }

        try {
            stream.close();
        } catch (IOException e) {
            // Intentionally ignored.
        }

        // The field is cleared even when close threw, so the same stream is never closed twice.
        stream = null;
    }

    public String getPath() {
        return path;
    }

    public abstract void flush();

    public abstract boolean write(final String filePath, Long startTimestamp, boolean closeFile, boolean flush);


    public Long getStartTimestamp() {
        return startTimestamp;
    }

    protected Future scheduleWrite() {
        // After the first call, an unchanged path submits nothing and returns null.
        // ObjectUtils.equals also treats null as equal to null.
        if (!firstWrite) {
            if (ObjectUtils.equals(path, lastPath)) {
                return null;
            }
        }
        lastPath = path;

        // The path is captured now, so the task writes this path even if the field changes before
        // the task runs.
        final String currentPath = path;
        final Future future = c_2.v().E().submit(new Runnable() {
            @Override
            public void run() {
                writeFile(currentPath);
            }
        });

        firstWrite = false;
        return future;
    }
}
