/*
 * Tracks named values over time and stores their changes as traces in length-prefixed serialized
 * parts, then merges those parts into a JSON trace list. addTraceEvent compares each value with
 * the latest one in latestEvents, records changed values into the pending traces map while a path
 * is set, and notifies the listener outside the lock for the keys in notifyKeys. write() starts a
 * new path by flushing the old one and seeding the new file with the current values, from the
 * trace provider when one is set and otherwise from latestEvents. writeFile appends the pending
 * map as one part; writeTraces reads all parts back, merges them by name, moves early events to
 * the range start, removes repeats and writes JSON.
 */
package app.recorder;

import com.bugsee.library.data.DiskMemoryLevel;
import com.bugsee.library.serverapi.data.event.Event;
import com.bugsee.library.serverapi.data.event.Trace;
import com.bugsee.library.serverapi.data.event.TraceEvent;
import com.bugsee.library.util.ObjectUtils;
import com.bugsee.library.util.StringUtils;

import j$.util.concurrent.ConcurrentHashMap;

import app.json.JsonConvertible;
import app.json.JsonHelper;

import event.pipeline.JsonEventWriter;

import tracking.EventListener;
import tracking.TraceProvider;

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
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commonscopy.lang3.SerializationUtils;
import org.apache.commonscopy.lang3.math.NumberUtils;
import org.json.JSONObject;

import util.CollectionUtils;
import util.FileLog;
import util.Logger;
import util.NotifyFlag;
import util.TimeRanges;

class TraceBuffer extends AsyncFileWriter {
    private static final String TAG = "j";

    /**
     * The most recent event per name, kept across files and not cleared by flush or writeFile; it
     * drives change detection, the seeding in write() and getLatestValue.
     */
    private final ConcurrentHashMap latestEvents = new ConcurrentHashMap();
    /**
     * Traces recorded since the last writeFile, keyed by name; since writeFile clears it, a name
     * is seen as new again in the next part and its type is chosen again.
     */
    private final HashMap traces = new HashMap();
    private TraceProvider traceProvider;
    private volatile EventListener listener;
    /**
     * Snapshot taken by flush, written by the next writeFile in place of traces.
     */
    private HashMap savedTraces;
    /**
     * Only changes to these names are reported to the listener.
     */
    private static final Set notifyKeys = new HashSet(Arrays.asList("network", "app_state"));
    /**
     * Traces with these names are left out of the output when they end up with exactly one event.
     */
    private static final Set singleEventKeys = new HashSet(Arrays.asList("scaled_density"));

    /**
     * Set by addOrUpdateTrace inside the lock in addTraceEvent, and read there before the lock is
     * released.
     */
    private final NotifyFlag notifyFlag = new NotifyFlag();

    public TraceBuffer() {}

    /**
     * Removes, in place, each event whose value equals the previous kept one, so only changes
     * remain: values [1, 1, 2, 2, 1] become [1, 2, 1]. Traces with fewer than two events are left
     * as they are.
     */
    private void removeConsecutiveDuplicates(HashMap traces) {
        for(Trace trace : (Collection<Trace>)traces.values()) {
            if(trace.events == null || trace.events.size() < 2) {
                continue;
            }

            Object lastValue = trace.events.get(0).value;

            // i advances only when an event is kept, since removing shifts the next event into
            // index i.
            for(int i = 1; i < trace.events.size();) {
                if(ObjectUtils.equals(trace.events.get(i).value, lastValue)) {
                    trace.events.remove(i);
                }
                else {
                    lastValue = trace.events.get(i).value;
                    ++i;
                }
            }
        }
    }

    private void adjustTimestamps(HashMap traces, long timestampEnd) {
        for(Trace trace : (Collection<Trace>)traces.values()) {
            clampEvents(trace.events, timestampEnd);
        }
    }

    /**
     * Registers event under name, creating a typed Trace if the name is absent from traces, and
     * converts values that are not strings, booleans or numbers into JSON strings in place.
     * Returns false, with notify cleared, only when shouldNotify is set and the converted value
     * equals the latest one; otherwise it updates latestEvents, appends to the trace when
     * needSaveEvent is set, and returns true.
     */
    private boolean addOrUpdateTrace(String name, TraceEvent event, boolean shouldNotify, boolean isEnabled,
                                     boolean needSaveEvent, NotifyFlag notify) {
        boolean isNewTrace = !traces.containsKey(name);
        boolean shouldJson = false;

        Trace trace;
        // Type choice examples: null gives String, Boolean.TRUE gives Bool, 42 or "3.5" give
        // Number because their text parses as a number, "abc" gives String without conversion, and
        // a list, whose text is not numeric, gives String and is converted to JSON.
        if(isNewTrace) {
            trace = new Trace().withName(name);
            if(event.value == null) {
                trace.type = Trace.Type.String.toString();
            }
            else if(event.value instanceof Boolean) {
                trace.type = Trace.Type.Bool.toString();
            }
            else if(!NumberUtils.isNumber(event.value.toString())) {
                trace.type = Trace.Type.String.toString();
                shouldJson = !(event.value instanceof String);
            }
            else {
                trace.type = Trace.Type.Number.toString();
            }
            traces.put(name, trace);
        }
        else {
            trace = (Trace)traces.get(name);

            // existing trace: only values that are not strings, booleans or numbers are converted to JSON
            shouldJson = (event.value != null) &&
                    !(event.value instanceof String) &&
                    !(event.value instanceof Boolean) &&
                    !NumberUtils.isNumber(event.value.toString());
        }

        if(shouldJson) {
            // A JsonConvertible supplies its own JSON object, and a null object turns the value
            // into null; any other value is converted by JsonHelper.
            if (event.value instanceof JsonConvertible) {
                JSONObject json = ((JsonConvertible) event.value).toJsonObject();
                event.value = json == null ? null : json.toString();
            } else {
                event.value = JsonHelper.toJsonString(event.value, false);
            }
        }

        // The comparison uses the converted value, so a converted value is compared as its JSON
        // text with the stored one.
        boolean isModified = !latestEvents.containsKey(name) ||
                    !ObjectUtils.equals(((TraceEvent)latestEvents.get(name)).value, event.value);

        // shouldNotify also acts as the skip-unchanged switch: addTraceEvent passes true so
        // repeated values are ignored, while write() passes false so every seeded value is stored.
        if(shouldNotify && !isModified) {
            if(notify != null) {
                notify.value = false;
            }
            return false;
        }

        if(notify != null) {
            // The listener is due only for enabled calls that changed the value of a key in
            // notifyKeys.
            notify.value = isEnabled && isModified && notifyKeys.contains(name);
        }

        // With needSaveEvent false the value still becomes the latest one but is not added to any
        // trace.
        if (needSaveEvent) {
            if(trace.events == null) {
                trace.events = new ArrayList();
            }
            trace.events.add(event);
        }

        latestEvents.put(name, event);

        return true;
    }

    /**
     * Merges the parts of all existing files by name: the first Trace seen for a name is kept,
     * with its type, and events from later parts for that name are appended to it. The result is
     * then clamped to timestampEnd and stripped of repeated values and of single-event traces
     * listed in singleEventKeys. A non-positive length or a short read ends the current file with
     * a warning.
     */
    private Trace[] readTraces(List filePaths, long timestampEnd) throws IOException {
        HashMap traces = new HashMap();
        BufferedInputStream stream = null;
        ByteBuffer lengthBuffer = ByteBuffer.allocate(4);
        byte[] bytesBuffer = null;
        try {
            for (int i = 0; i < filePaths.size(); ++i) {
                File loadFile = new File((String) filePaths.get(i));
                if(!loadFile.exists()) {
                    continue;
                }

                try {
                    stream = new BufferedInputStream(new FileInputStream((String) filePaths.get(i)));
                    while (stream.read(lengthBuffer.array()) == 4) {
                        int partBytesCount = lengthBuffer.asIntBuffer().get(0);
                        if (partBytesCount <= 0) {
                            Logger.warn(TAG, "Broken touches file: [" + (String)filePaths.get(i) + "]. Part bytes count is " + partBytesCount);
                            break;
                        }

                        if (bytesBuffer == null || bytesBuffer.length < partBytesCount) {
                            bytesBuffer = new byte[partBytesCount*3/2];
                        }

                        int bytesRead = stream.read(bytesBuffer, 0, partBytesCount);
                        if (bytesRead < partBytesCount) {
                            Logger.warn(TAG, "Broken touches file: [" + (String)filePaths.get(i) + "]");
                            break;
                        }

                        HashMap tracesPart = (HashMap) SerializationUtils.deserialize(bytesBuffer);

                        for (Map.Entry<String, Trace> p : (Set<Map.Entry<String, Trace>>)tracesPart.entrySet()) {
                            if (!traces.containsKey(p.getKey())) {
                                traces.put(p.getKey(), p.getValue());
                            } else if (p.getValue().events != null) {
                                Trace match = (Trace)traces.get(p.getKey());
                                if (match.events == null) {
                                    // A first Trace without events gets a new list so later parts
                                    // can add to it.
                                    match.events = new ArrayList(p.getValue().events.size());
                                }
                                match.events.addAll(p.getValue().events);
                            }
                        }
                    }
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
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

        adjustTimestamps(traces, timestampEnd);
        removeConsecutiveDuplicates(traces);
        // Runs after repeats are removed, so a value that never changed is left with one event and
        // its trace is dropped.
        removeSingleEventTraces(traces);
        return (Trace[])traces.values().toArray(new Trace[traces.values().size()]);
    }

    private void removeSingleEventTraces(HashMap traces) {
        for(Iterator it = singleEventKeys.iterator(); it.hasNext();) {
            String key = (String)it.next();
            if(!traces.containsKey(key)) {
                continue;
            }

            Trace trace = (Trace)traces.get(key);
            if(trace.events == null || trace.events.size() != 1) {
                continue;
            }

            traces.remove(key);
        }
    }

    private final Comparator timestampComparator = new Comparator<Event>() {
        @Override
        public int compare(Event lhs, Event rhs) {
            return TimeRanges.compare(lhs.timestamp, rhs.timestamp);
        }
    };

    /**
     * Sorts the events by timestamp and folds all events before timestampEnd into the last of
     * them, moved to timestampEnd, so the trace starts with the value in effect at that moment.
     * Example: timestamps [10, 20, 30, 40] with timestampEnd 25 give stop 1, the event at 20 is
     * moved to 25 and the one at 10 removed, leaving [25, 30, 40].
     */
    private void clampEvents(List trace, long timestampEnd) {
        if(CollectionUtils.isEmpty(trace)) {
            return;
        }

        Collections.sort(trace, timestampComparator);
        int stop = -1;

        for(int i = 0; i < trace.size(); ++i) {
            if(((Event)trace.get(i)).timestamp >= timestampEnd) {
                break;
            }

            stop = i;
        }

        // If no event is earlier than timestampEnd, stop stays -1 and nothing is removed: [30, 40]
        // with 25 becomes [25, 40] when a trace provider is set and stays unchanged otherwise.
        if(stop >= 0) {
            ((Event)trace.get(stop)).timestamp = timestampEnd;
            --stop;
        }
        else if(hasTraceProvider()) {
            // with a trace provider, the first event is moved to the range start
            ((Event)trace.get(0)).timestamp = timestampEnd;
        }

        // stop was decremented above so the moved event survives; removing index 0 repeatedly
        // deletes the earlier ones.
        if(stop >= 0) {
            // remove events [0, stop]
            for(int i = 0; i <= stop; ++i) {
                trace.remove(0);
            }
        }
    }

    /**
     * After a flush, the snapshot of the previous path takes priority over traces for the next
     * writeFile.
     */
    private HashMap getActiveTraces() {
        return savedTraces != null ? savedTraces : traces;
    }

    private boolean hasTraceProvider() {
        return traceProvider != null;
    }

    @Override
    public void flush() {
        synchronized (lock) {
            if(path == null) {
                // not writing
                return;
            }

            // Unwritten traces move to savedTraces so the next writeFile still writes them while
            // traces starts empty for the new path.
            if(traces.size() > 0) {
                savedTraces = new HashMap(traces);
                traces.clear();
            }

            // Closing runs as a task submitted through c_2.v().E(), its future kept in
            // closeFuture; path is then cleared so addTraceEvent stops saving events.
            closeFuture = com.bugsee.library.c_2.v().E().submit(new Runnable() {
                @Override
                public void run() {
                    closeStream();
                }
            });
            path = null;
        }
    }

    @Override
    public boolean write(String newPath, Long initialEventsTimestamp, boolean async, boolean forceWrite) {
        startTimestamp = null;

        synchronized(lock) {
            // Returns false while a path is set unless forceWrite is true.
            if(!forceWrite && !StringUtils.isNullOrEmpty(path)) {
                // already writing
                return false;
            }

            // flush() sets path to null, so the old file's traces move to savedTraces before the
            // new path is assigned.
            flush();
            path = newPath;

            // When c_2.v().p() reports DiskMemoryLevel.Critical, the new path is set but nothing
            // is seeded or scheduled.
            if(com.bugsee.library.c_2.v().p() == DiskMemoryLevel.Critical) {
                // disk space is critical, don't write the initial traces
                return true;
            }

            if(hasTraceProvider()) {
                // An empty provider map returns without scheduling a write. Each value gets
                // initialEventsTimestamp when one is given and is added with shouldNotify and
                // isEnabled false and needSaveEvent true, so it is stored even if unchanged and
                // the listener is not called.
                HashMap traceEvents = traceProvider.getTraces();
                if(traceEvents.size() == 0) {
                    return true;
                }

                for(Map.Entry<String, TraceEvent> e : (Set<Map.Entry<String, TraceEvent>>)traceEvents.entrySet()) {
                    if(initialEventsTimestamp != null) {
                        e.getValue().timestamp = initialEventsTimestamp;
                    }
                    addOrUpdateTrace(e.getKey(), e.getValue(), false, false, true, null);
                }
                scheduleWrite();
            }
            else {
                // Without a provider the latest known values are replayed the same way; their
                // stored TraceEvent objects get the new timestamp in place, so latestEvents shows
                // it too.
                for(Map.Entry<String, TraceEvent> event : (Set<Map.Entry<String, TraceEvent>>)latestEvents.entrySet()) {
                    if(initialEventsTimestamp != null) {
                        event.getValue().timestamp = initialEventsTimestamp;
                    }
                    addOrUpdateTrace(event.getKey(), event.getValue(), false, false, true, null);
                }
                scheduleWrite();
            }
            return true;
        }
    }

    @Override
    protected void writeFile(String targetTracesPath) {
        try {
            // open stream lazily
            if(stream == null) {
                // If prepareFile fails, this returns with the pending traces left in place for a
                // later call.
                File targetFile = new File(targetTracesPath);
                if(FileLog.prepareFile(targetFile, true)) {
                    stream = new BufferedOutputStream(new FileOutputStream(targetFile));
                }
                else {
                    return;
                }
            }

            // write only new traces; each write() will flush previous traces before assigning a new value to path
            HashMap traces;
            synchronized(lock) {
                // making a copy of the pending traces
                traces = getActiveTraces();
                traces = new HashMap(traces);
                getActiveTraces().clear();
                savedTraces = null;
                firstWrite = true;
            }

            // binary format of the file:
            //  [int: serialized part bytes count] ([bytes: serialized part data])* EOF
            byte[] bytes = SerializationUtils.serialize(traces);
            ((Buffer) lengthBuffer).reset();
            // The part is the serialized HashMap from name to Trace, framed by its 4-byte length
            // as readTraces and readMaxTimestamp expect.
            lengthBuffer.putInt(bytes.length);
            stream.write(lengthBuffer.array());
            stream.write(bytes);
            stream.flush();
        } catch (Exception e) {
            Logger.error(TAG, "Couldn't write events to file [" + targetTracesPath + "]", e);
        } catch (OutOfMemoryError e) {
            Logger.error(TAG, "Couldn't write events to file [" + targetTracesPath + "]", e);
        }
    }

    /**
     * Returns the largest event timestamp across all parts of the existing files, or 0 when there
     * are none: one part with events at 5 and 12 and another at 9 gives 12. A non-positive length
     * or short read ends that file, keeping what was read so far.
     */
    public long readMaxTimestamp(List filePaths) throws IOException {
        long timestamp = 0;
        BufferedInputStream stream = null;
        ByteBuffer lengthBuffer = ByteBuffer.allocate(4);
        byte[] bytesBuffer = null;
        try {
            for (int i = 0; i < filePaths.size(); ++i) {
                File loadFile = new File((String) filePaths.get(i));
                if(!loadFile.exists()) {
                    continue;
                }

                try {
                    stream = new BufferedInputStream(new FileInputStream((String) filePaths.get(i)));
                    while (stream.read(lengthBuffer.array()) == 4) {
                        int partBytesCount = lengthBuffer.asIntBuffer().get(0);
                        if (partBytesCount <= 0) {
                            Logger.warn(TAG, "Broken touches file: [" + (String)filePaths.get(i) + "]. Part bytes count is " + partBytesCount);
                            break;
                        }

                        if (bytesBuffer == null || bytesBuffer.length < partBytesCount) {
                            bytesBuffer = new byte[partBytesCount*3/2];
                        }

                        int bytesRead = stream.read(bytesBuffer, 0, partBytesCount);
                        if (bytesRead < partBytesCount) {
                            Logger.warn(TAG, "Broken touches file: [" + (String)filePaths.get(i) + "]");
                            break;
                        }

                        HashMap tracesPart = (HashMap) SerializationUtils.deserialize(bytesBuffer);

                        for (Map.Entry<String, Trace> p : (Set<Map.Entry<String, Trace>>)tracesPart.entrySet()) {
                            if (p.getValue().events != null) {
                                for(TraceEvent event : p.getValue().events) {
                                    if(event.timestamp > timestamp) {
                                        timestamp = event.timestamp;
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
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

        return timestamp;
    }

    /**
     * Stores the trace in the pending map under its name, replacing any earlier entry for that
     * name, without touching latestEvents.
     */
    public void putTrace(Trace trace) {
        traces.put(trace.name, trace);
    }

    /**
     * Writes {"traces":[ ... ],"version":1} to targetFilePath, replacing any old file; the traces
     * come from readTraces with minTimestamp as the range start. Flush and close errors in the
     * finally block are ignored.
     */
    public void writeTraces(List traceFilePaths, long minTimestamp, String targetFilePath) throws IOException {
        String newBatch = StringUtils.formatWithDefaultLocale("'{'\"{0}\":[", "traces");
        String batchFooter = StringUtils.formatWithDefaultLocale("],\"version\":{0}'}'", 1);

        FileLog.deleteFile(targetFilePath);
        Writer writer = new BufferedWriter(new FileWriter(targetFilePath));
        try {
            writer.append(newBatch);

            Trace[] traces = readTraces(traceFilePaths, minTimestamp);
            JsonEventWriter localWriter = new JsonEventWriter(writer);

            for(Trace t : traces) {
                localWriter.writeEvent(t);
            }

            writer.append(batchFooter);
        } finally {
            try {
                writer.flush();
                writer.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public void setTraceProvider(TraceProvider traceProvider) {
        this.traceProvider = traceProvider;
    }

    /**
     * Returns true only when a path is set and the value differs from the latest one; a null
     * target is ignored. The latest value is updated even while no path is set, so change
     * detection carries across files, and the listener is called for changed notifyKeys values
     * either way.
     */
    public boolean addTraceEvent(String target, TraceEvent traceEvent) {
        if (target == null) {
            return false;
        }

        boolean wrote;
        boolean shouldNotifyListener;
        synchronized (lock) {
            // An event is saved into its trace only while writing and only if acceptsEvent allows
            // it.
            wrote = addOrUpdateTrace(target, traceEvent, true, true, path != null && acceptsEvent(traceEvent), notifyFlag);
            shouldNotifyListener = (Boolean) notifyFlag.value;
            if(path == null) {
                wrote = false;
            }
            if(wrote) {
                scheduleWrite();
            }
        }

        // notify the listener outside the lock
        if(shouldNotifyListener && listener != null) {
            // The listener runs outside the lock and receives valueForListener when set, otherwise
            // the possibly converted value.
            listener.onValueChanged(target, traceEvent.valueForListener == null ? traceEvent.value : traceEvent.valueForListener);
        }
        return wrote;
    }

    /**
     * Calls the listener for a notifyKeys name without any change check, passing value rather than
     * valueForListener.
     */
    void notifyListener(String key, TraceEvent traceEvent) {
        if(!notifyKeys.contains(key)) {
            return;
        }

        if(listener != null) {
            listener.onValueChanged(key, traceEvent.value);
        }
    }

    /**
     * Returns null both for an unknown key and for a key whose latest value is null.
     */
    public Object getLatestValue(String key) {
        if(!latestEvents.containsKey(key)) {
            return null;
        }
        return ((TraceEvent)latestEvents.get(key)).value;
    }
}
