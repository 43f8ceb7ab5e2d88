/*
 * Buffers events in memory and appends them to the current file as length-prefixed serialized
 * batches, then turns such files back into events or JSON. Events arrive through addEvent or
 * addEvents under lock, and accepted ones go to events. Each call that accepts something schedules
 * an asynchronous writeFile, which takes the whole pending list and appends it as one part. Events
 * that arrive while no path is set can wait in pendingEvents until write() opens a new path and
 * replays them. flush() moves unwritten events aside into batch and hands the stream close to a
 * background task, so the next file starts empty. readEventsInto decodes the part format, and
 * writeJsonToFile wraps the result in a named JSON array.
 */
package app.recorder;

import com.bugsee.library.serverapi.data.event.Event;
import com.bugsee.library.util.IoUtils;
import com.bugsee.library.util.StringUtils;

import event.pipeline.EventConsumer;
import event.pipeline.EventFilter;
import event.pipeline.EventSink;
import event.pipeline.JsonEventWriter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commonscopy.lang3.SerializationUtils;

import util.FileLog;
import util.Logger;

abstract class EventBuffer extends AsyncFileWriter {
    private String tag;
    /**
     * Events accepted for the current path and not yet taken by writeFile.
     */
    private final ArrayList events = new ArrayList();
    /**
     * Events held while no path is set, or rejected by acceptsEvent when the caller allows it;
     * write() replays them into the next path.
     */
    private final ArrayList pendingEvents = new ArrayList();
    /**
     * Non-null only between a flush that found unwritten events and the next writeFile, which then
     * writes this snapshot instead of events.
     */
    private ArrayList batch;
    /**
     * Future of the most recent non-null write scheduled by addEvent or addEvents;
     * waitForSubmitCompletion awaits and clears it.
     */
    private Future submitTask;

    protected EventBuffer(String tag) {
        this.tag = tag;
    }

    /**
     * After a flush, pending writes must come from the snapshot of the previous path, so batch
     * takes priority over events.
     */
    private ArrayList activeEvents() {
        return batch == null ? events : batch;
    }

    @Override
    public void flush() {
        synchronized (lock) {
            if(path == null) {
                // not writing
                return;
            }

            // Move unwritten events into batch so the next writeFile still gets them while events
            // starts empty for the next path.
            if(events.size() > 0) {
                batch = new ArrayList(events);
                events.clear();
            }

            // The stream close runs as a task submitted through c_2.v().E(), and its future is
            // stored in closeFuture.
            closeFuture = com.bugsee.library.c_2.v().E().submit(new Runnable() {
                @Override
                public void run() {
                    closeStream();
                }
            });
            // Clearing path marks the buffer as not writing, so addEvent queues to pendingEvents
            // and addEvents drops events until write() sets a new path.
            path = null;
        }
    }

    @Override
    public boolean write(String newPath, Long initialEventsTimestamp, boolean async, boolean forceWrite) {
        startTimestamp = null;

        synchronized(lock) {
            // Returns false while a path is set unless forceWrite is true; an empty string path
            // counts as not writing here.
            if(!forceWrite && !StringUtils.isNullOrEmpty(path)) {
                // already writing
                return false;
            }

            // Close out the current path first, which sets path to null, so its unwritten events
            // go to batch before the new path takes over.
            flush();
            path = newPath;

            if(!pendingEvents.isEmpty()) {
                // Pending events get the caller's starting timestamp, so events queued before
                // recording began appear at its start.
                if(initialEventsTimestamp != null) {
                    // set timestamps of queued events
                    for(Event event : (List<Event>) pendingEvents) {
                        event.timestamp = initialEventsTimestamp;
                    }
                }

                // The HashSet drops duplicate events by their equals and hashCode and does not
                // keep arrival order; addEvents then runs with path already set, and any event
                // acceptsEvent rejects is dropped rather than queued again.
                HashSet set = new HashSet(pendingEvents);
                addEvents(new ArrayList(set));
                pendingEvents.clear();
            }
            return true;
        }
    }

    /**
     * Waits at most five seconds for the last scheduled write; a timeout or failure is only
     * logged, and submitTask is cleared in every case so the next call returns at once until
     * another write is scheduled.
     */
    protected void waitForSubmitCompletion() {
        Future task = submitTask;
        if(task == null) {
            return;
        }

        try {
            if(!task.isDone()) {
                submitTask.get(5, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            Logger.error(tag, "waitForSubmitCompletion failed", e);
        } finally {
            submitTask = null;
        }
    }

    @Override
    protected void writeFile(String targetTouchesPath) {
        try {
            // open stream lazily
            if(stream == null) {
                // The stream is opened on the first write to this path; if prepareFile fails,
                // nothing is written and the pending events stay in place.
                File targetFile = new File(targetTouchesPath);
                if(FileLog.prepareFile(targetFile, true)) {
                    stream = new BufferedOutputStream(new FileOutputStream(targetFile));
                }
                else {
                    synchronized(lock) {
                        firstWrite = true;
                    }
                    return;
                }
            }

            ArrayList tempBatch;
            synchronized(lock) {
                // making a copy of the pending batch
                tempBatch = activeEvents();
                tempBatch = new ArrayList(tempBatch);
                activeEvents().clear();
                batch = null;
                firstWrite = true;
            }

            // binary format of the file:
            //  [int: serialized part bytes count] ([bytes: serialized part data])* EOF
            byte[] bytes = SerializationUtils.serialize(tempBatch);
            ((Buffer) lengthBuffer).reset();
            // Example: a batch that serializes to 300 bytes is stored as the 4-byte length 300
            // followed by those 300 bytes, the same framing readEventsInto parses.
            lengthBuffer.putInt(bytes.length);
            stream.write(lengthBuffer.array());
            stream.write(bytes);
            stream.flush();
        } catch (Exception e) {
            Logger.error(tag, "Couldn't write events to file [" + targetTouchesPath + "]", e);
        } catch (OutOfMemoryError e) {
            Logger.error(tag, "Couldn't write events to file [" + targetTouchesPath + "]", e);
        }
    }

    /**
     * Unlike addEvent, this keeps nothing while no path is set, and rejected events are dropped;
     * one write is scheduled for the whole list if at least one event was accepted.
     */
    public void addEvents(List events) {
        synchronized (lock) {
            if(path == null) {
                // not writing
                return;
            }

            boolean wroteSomething = false;
            for(Event e : (List<Event>)events) {
                // The non-short-circuit |= still offers every event after one has been accepted.
                wroteSomething |= tryAddEvent(e, false);
            }

            if(!wroteSomething) {
                return;
            }

            // scheduleWrite can return null, and in that case submitTask keeps the previous
            // future.
            Future task = scheduleWrite();
            if (task != null) {
                submitTask = task;
            }
        }
    }


    protected void writeJson(final List filePaths, long minTimestamp, final String targetFilePath, final String batchName, final int batchVersion)
            throws IOException {
        writeJsonWithCallbacks(filePaths, minTimestamp, targetFilePath, batchName, batchVersion, null, null);
    }

    protected void writeJsonWithCallbacks(final List filePaths, long minTimestamp, final String targetFilePath, final String batchName, final int batchVersion,
                                          EventFilter filter, EventConsumer consumer)
            throws IOException {
        writeJsonToFile(filePaths, minTimestamp, targetFilePath, batchName, batchVersion, filter, consumer, null);
    }

    /**
     * Writes {"<batchName>":[ ... ],"version":<batchVersion>} to targetFilePath, replacing any old
     * file: prependedEvents first, then the events from filePaths with timestamp at least
     * minTimestamp, both through the same filter and consumer. On an exception the footer is
     * skipped but the writer is still flushed and closed.
     */
    protected void writeJsonToFile(final List filePaths, long minTimestamp, final String targetFilePath, final String batchName, final int batchVersion,
                                   EventFilter filter, EventConsumer consumer, List prependedEvents)
            throws IOException {
        String newBatch = StringUtils.formatWithDefaultLocale("'{'\"{0}\":[", batchName);
        String batchFooter = StringUtils.formatWithDefaultLocale("],\"version\":{0}'}'", String.valueOf(batchVersion));

        FileLog.deleteFile(targetFilePath);
        Writer writer = new BufferedWriter(new FileWriter(targetFilePath));
        try {
            writer.append(newBatch);
            JsonEventWriter localWriter = new JsonEventWriter(writer);
            localWriter.setFilter(filter);
            localWriter.setConsumer(consumer);

            if(prependedEvents != null) {
                for(Event e : (List<Event>)prependedEvents) {
                    localWriter.writeEvent(e);
                }
            }

            readEventsInto(filePaths, minTimestamp, localWriter);

            writer.append(batchFooter);
        } finally {
            IoUtils.flushAndCloseSilently(writer);
        }
    }

    /**
     * Reads every part of each existing file in order and hands events with timestamp >=
     * minTimestamp to resultSink; once the sink reports isModified, no further file is opened. A
     * non-positive length or a short read ends the current file with a warning and moves on to the
     * next.
     */
    protected void readEventsInto(List filePaths, long minTimestamp, EventSink resultSink) throws IOException {
        BufferedInputStream stream = null;
        ByteBuffer lengthBuffer = ByteBuffer.allocate(4);
        byte[] bytesBuffer = null;
        try {
            for (int i = 0; i < filePaths.size(); ++i) {
                if(resultSink.isModified()) {
                    break;
                }

                File loadFile = new File((String) filePaths.get(i));
                if(!loadFile.exists()) {
                    continue;
                }

                try {
                    stream = new BufferedInputStream(new FileInputStream((String) filePaths.get(i)));
                    // Each part starts with a 4-byte big-endian length; fewer than 4 bytes left
                    // means end of file.
                    while (stream.read(lengthBuffer.array()) == 4) {
                        int partBytesCount = lengthBuffer.asIntBuffer().get(0);
                        if (partBytesCount <= 0) {
                            Logger.warn(tag, "Broken events file: [" + (String)filePaths.get(i) + "]. Part bytes count is " + partBytesCount);
                            break;
                        }

                        if (bytesBuffer == null || bytesBuffer.length < partBytesCount) {
                            // The buffer grows to 1.5 times the part size and is reused by smaller
                            // parts: a 200-byte part allocates 300 bytes, a following 250-byte
                            // part reuses them, and a 400-byte part allocates 600.
                            bytesBuffer = new byte[partBytesCount*3/2];
                        }

                        int bytesRead = stream.read(bytesBuffer, 0, partBytesCount);
                        if (bytesRead < partBytesCount) {
                            Logger.warn(tag, "Broken events file: [" + (String)filePaths.get(i) + "]");
                            break;
                        }

                        ArrayList eventPart = (ArrayList) SerializationUtils.deserialize(bytesBuffer);

                        for (Event p : (ArrayList<Event>)eventPart) {
                            if (p.timestamp >= minTimestamp) {
                                resultSink.add(p);
                            }
                        }
                    }
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                            // Nulling the stream after a successful close leaves the outer finally
                            // to close only a stream whose close threw.
                            stream = null;
                        } catch (IOException e) {
                            // ignore
                        }
                    }
                }
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Returns true when the event was accepted and a write scheduled, and otherwise returns
     * acceptsPendingEvent, which in this class means the event was kept in pendingEvents. While no
     * path is set it is queued only if acceptsPendingEvent is true.
     */
    public boolean addEvent(Event event, boolean acceptsPendingEvent) {
        synchronized (lock) {
            if (path == null) {
                // not writing, queue locally
                if(acceptsPendingEvent) {
                    pendingEvents.add(event);
                }
                return acceptsPendingEvent;
            }

            if (!tryAddEvent(event, acceptsPendingEvent)) {
                return acceptsPendingEvent;
            }

            Future task = scheduleWrite();
            if (task != null) {
                submitTask = task;
            }
        }

        return true;
    }

    /**
     * Returns true only when the event joined events; every caller here holds lock, since neither
     * list has its own synchronization.
     */
    protected boolean tryAddEvent(Event event, boolean acceptsPendingEvent) {
        // queue the event for writing if it is accepted, otherwise keep it pending if allowed
        if (!acceptsEvent(event)) {
            if(acceptsPendingEvent) {
                pendingEvents.add(event);
            }
            return false;
        }

        events.add(event);
        return true;
    }
}
