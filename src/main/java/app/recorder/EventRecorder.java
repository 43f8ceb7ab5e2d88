/*
 * Routes recorded events, logs, traces and network activity to one writer per data kind. Most
 * input is dropped when DiskMemoryLevel.isNormal rejects the level from c_2.v().p(), and some is
 * dropped only at Critical. The writers map links each kind to its writer, so writeAll, flushAll
 * and setStartTimestamp reach them all together. The save methods resolve fragment names into
 * per-kind paths through DataKind.resolvePath, then have the matching writer read those fragments
 * into one output file. Some first gather side data, such as skipped frames or network
 * supplements. Internal logs stay outside the map and are rotated and sent separately.
 */
package app.recorder;

import app.json.JsonHelper;
import com.bugsee.library.c_2;
import com.bugsee.library.data.DiskMemoryLevel;
import com.bugsee.library.data.SkipFrameEvent;
import com.bugsee.library.events.BugseeLogLevel;
import com.bugsee.library.resourcestore.b_2;
import com.bugsee.library.serverapi.data.event.GeneralEvent;
import com.bugsee.library.serverapi.data.event.InternalLogEvent;
import com.bugsee.library.serverapi.data.event.InternalLogFile;
import com.bugsee.library.serverapi.data.event.LogEvent;
import com.bugsee.library.serverapi.data.event.NetworkEvent;
import com.bugsee.library.serverapi.data.event.TouchEvent;
import com.bugsee.library.serverapi.data.event.Trace;
import com.bugsee.library.serverapi.data.event.TraceEvent;
import com.bugsee.library.serverapi.data.event.ViewTreeEvent;
import com.bugsee.library.util.ObjectUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commonscopy.io.FileUtils;
import org.apache.commonscopy.io.FilenameUtils;
import org.apache.commonscopy.lang3.math.NumberUtils;

import event.pipeline.EventCollector;
import logging.Logger;
import tracking.EventListener;
import tracking.TraceProvider;

public class EventRecorder {

    private static final String TAG = "b";

    /**
     * Holds every writer except internalLogs. As a HashMap, its iteration order is unspecified.
     */
    private final HashMap<DataKind, AsyncFileWriter> writers = new HashMap<DataKind, AsyncFileWriter>();

    private final TraceBuffer traces = new TraceBuffer();
    private final TraceBuffer userTraces = new TraceBuffer();
    private final EventsBuffer touchEvents = new EventsBuffer();

    /**
     * System and user general events use separate TouchEventWriter instances, so each is written
     * to and saved from its own fragments.
     */
    private final TouchEventWriter systemEvents = new TouchEventWriter();
    private final TouchEventWriter userEvents = new TouchEventWriter();
    private final LogEventWriter logs = new LogEventWriter();

    /**
     * Both network writers share one type, but only networkEvents tracks pending requests;
     * supplements are only stored and read back.
     */
    private final NetworkEventWriter networkEvents = new NetworkEventWriter();
    private final NetworkEventWriter networkSupplements = new NetworkEventWriter();
    private final InternalLogWriter internalLogs = new InternalLogWriter();
    private final SkipFrameBuffer skippedFrames = new SkipFrameBuffer();
    private final ViewTreeBuffer viewTree = new ViewTreeBuffer();

    private enum DataKind {
        UserTraces,
        SystemTraces,
        TouchEvents,
        UserGeneralEvents,
        SystemGeneralEvents,
        Logs,
        InternalLogs,
        NetworkEvents,
        NetworkEventsSupplements,
        SkippedFrames,
        ViewTree,
        ;

        /**
         * Each of the eleven constants has a case, so the trailing return null is never reached
         * for a non-null kind.
         */
        public static String resolvePath(DataKind kind, b_2 store, String fragmentPrefix) {
            switch(kind) {
                case UserTraces: return store.x(fragmentPrefix);
                case SystemTraces: return store.r(fragmentPrefix);
                case TouchEvents: return store.t(fragmentPrefix);
                case UserGeneralEvents: return store.v(fragmentPrefix);
                case SystemGeneralEvents: return store.p(fragmentPrefix);
                case Logs: return store.h(fragmentPrefix);
                case InternalLogs: return store.f(fragmentPrefix);
                case NetworkEvents: return store.j(fragmentPrefix);
                case NetworkEventsSupplements: return store.l(fragmentPrefix);
                case SkippedFrames: return store.n(fragmentPrefix);
                case ViewTree: return store.z(fragmentPrefix);
            }
            return null;
        }
    }

    public enum AppState {

        Foreground("foreground"),
        Background("background");

        private String value;

        AppState(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }

        /**
         * Matching uses the lowercase text, so "foreground" gives Foreground while "Foreground"
         * gives null.
         */
        public static AppState fromString(String value) {
            for (AppState state : AppState.values()) {
                if (state.toString().equals(value)) {
                    return state;
                }
            }
            return null;
        }
    }

    public enum SessionState {

        Paused("paused"),
        Active("active");

        private String value;

        SessionState(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Registers ten writers. internalLogs is left out, so writeAll, flushAll and setStartTimestamp
     * never touch it. Default trace definitions are added last.
     */
    public EventRecorder() {
        writers.put(DataKind.SystemTraces, traces);
        writers.put(DataKind.UserTraces, userTraces);
        writers.put(DataKind.TouchEvents, touchEvents);
        writers.put(DataKind.SystemGeneralEvents, systemEvents);
        writers.put(DataKind.UserGeneralEvents, userEvents);
        writers.put(DataKind.Logs, logs);
        writers.put(DataKind.NetworkEvents, networkEvents);
        writers.put(DataKind.NetworkEventsSupplements, networkSupplements);
        writers.put(DataKind.SkippedFrames, skippedFrames);
        writers.put(DataKind.ViewTree, viewTree);

        addDefaultTraces();
    }

    /**
     * Runs only for the "view" trace, and only when c_2.v().Q() matches the checked platform name,
     * ignoring case. It keeps the text after the last dot, so "a.b.MainView" becomes "MainView".
     * "a.b." is left as it is, because nothing follows the dot.
     */
    private static void stripNamespace(String traceName, TraceEvent trace) {
        if (!"xamarin".equalsIgnoreCase(c_2.v().Q())) {
            return;
        }

        if (!"view".equals(traceName)) {
            return;
        }

        if (trace == null || !(trace.value instanceof String)) {
            return;
        }

        String currentName = (String) trace.value;
        int index = currentName.lastIndexOf('.');
        if (index >= 0 && index + 1 < currentName.length()) {
            trace.value = currentName.substring(index + 1);
        }
    }

    /**
     * Declares the built-in system traces and their value types, String or Number, before any
     * value is recorded for them.
     */
    private void addDefaultTraces() {

        Trace currentView = new Trace().withType(Trace.Type.String.toString()).withName("view");
        traces.putTrace(currentView);

        Trace cpuTrace = new Trace().withType(Trace.Type.Number.toString()).withName("cpu");
        traces.putTrace(cpuTrace);

        Trace appCpuTrace = new Trace().withType(Trace.Type.Number.toString()).withName("app_cpu");
        traces.putTrace(appCpuTrace);

        Trace ramMemorySystemTrace = new Trace().withType(Trace.Type.Number.toString()).withName("ram_mem_system_free");
        traces.putTrace(ramMemorySystemTrace);

        Trace diskMemoryTrace = new Trace().withType(Trace.Type.Number.toString()).withName("disk_mem_free");
        traces.putTrace(diskMemoryTrace);

        Trace sdCardTotalTrace = new Trace().withType(Trace.Type.Number.toString()).withName("sd_card_total");
        traces.putTrace(sdCardTotalTrace);

        Trace sdCardFreeTrace = new Trace().withType(Trace.Type.Number.toString()).withName("sd_card_free");
        traces.putTrace(sdCardFreeTrace);

        Trace networkTrace = new Trace().withType(Trace.Type.String.toString()).withName("network");
        traces.putTrace(networkTrace);

        Trace appStateTrace = new Trace().withType(Trace.Type.String.toString()).withName("app_state");
        traces.putTrace(appStateTrace);

        Trace orientationTrace = new Trace().withType(Trace.Type.Number.toString()).withName("orientation");
        traces.putTrace(orientationTrace);
    }

    /**
     * Maps fragment names one to one, in order, to full paths for the given kind.
     */
    private List<String> resolvePaths(DataKind kind, List<String> fragmentNames) {
        b_2 store = c_2.v().C();
        List<String> resolved = new ArrayList<String>(fragmentNames.size());
        for (int i = 0; i < fragmentNames.size(); i++) {
            resolved.add(DataKind.resolvePath(kind, store, fragmentNames.get(i)));
        }
        return resolved;
    }

    private List<String> filePaths(File[] files) {
        List<String> paths = new ArrayList<String>(files.length);
        for (File f : files) {
            paths.add(f.getPath());
        }
        return paths;
    }

    public void saveSystemEvents(List<String> fragmentPaths, long to, String outputPath) throws IOException {
        List<String> binaryPaths = resolvePaths(DataKind.SystemGeneralEvents, fragmentPaths);
        systemEvents.saveTouchEvents(binaryPaths, to, outputPath);
    }

    /**
     * Compares only the file-name part of the internal log writer's current path. Returns false
     * while no path has been set.
     */
    public boolean isCurrentFile(String fileName) {
        if (internalLogs == null) {
            return false;
        }

        String currentPath = internalLogs.getPath();
        if (currentPath == null) {
            return false;
        }

        String currentFile = FilenameUtils.getName(currentPath);
        return ObjectUtils.equals(currentFile, fileName);
    }

    public void saveSystemTraces(List<String> fragmentPaths, long timestamp, String outputPath) throws IOException {
        List<String> binaryPaths = resolvePaths(DataKind.SystemTraces, fragmentPaths);
        traces.writeTraces(binaryPaths, timestamp, outputPath);
    }

    /**
     * Returns true only when a saved internal log message contains "exception" or "error". On any
     * failure it instead writes a JSON file holding one log event and returns false.
     */
    public boolean sendInternalLogs(String filePath) throws IOException {
        InternalLogFile logFile = new InternalLogFile();
        logFile.version = 1;
        logFile.logs = new ArrayList<InternalLogEvent>();
        try {
            File[] fragments = c_2.v().C().a(true);
            List<String> fragmentPaths = filePaths(fragments);
            c_2.v().C().a(fragmentPaths);

            InternalLogWriter.LogErrorFilter errorFilter = new InternalLogWriter.LogErrorFilter();
            // The start bound of 0 is passed with the error filter, which watches each saved
            // event.
            internalLogs.saveInternalLogs(fragmentPaths, 0, filePath, errorFilter);
            return errorFilter.hasError();
        } catch (Exception exception) {
            // Logger.error may return null; a blank InternalLogEvent is used then, so the file
            // still holds one entry.
            InternalLogEvent event = Logger.error(TAG, "Failed to get internal log for sending", exception);
            if (event == null) {
                event = new InternalLogEvent();
            }
            logFile.logs.add(event);
            String json = JsonHelper.toJsonString(logFile.toJsonObject());
            // Append is false, so any existing file at filePath is replaced.
            FileUtils.write(new File(filePath), json, Charset.defaultCharset(), false);
            return false;
        }
    }

    public void saveTouchEvents(List<String> fragmentPaths, long timestamp, String outputPath) throws IOException {
        // Skipped frames are read first, up to the timestamp, because the touch event writer needs
        // them with the touch fragments.
        List<String> frames = resolvePaths(DataKind.SkippedFrames, fragmentPaths);
        List<SkipFrameEvent> skipFrames = skippedFrames.readSkipFrames(frames, timestamp);

        List<String> binaryPaths = resolvePaths(DataKind.TouchEvents, fragmentPaths);
        touchEvents.writeEvents(binaryPaths, timestamp, outputPath, skipFrames);
    }

    public void saveUserEvents(List<String> fragmentPaths, long timestamp, String outputPath) throws IOException {
        List<String> fullPaths = resolvePaths(DataKind.UserGeneralEvents, fragmentPaths);
        userEvents.saveTouchEvents(fullPaths, timestamp, outputPath);
    }

    public void saveUserTraces(List<String> fragmentPaths, long timestamp, String outputPath) throws IOException {
        List<String> binaryPaths = resolvePaths(DataKind.UserTraces, fragmentPaths);
        userTraces.writeTraces(binaryPaths, timestamp, outputPath);
    }

    public void saveViewTree(List<String> fragmentPaths, long timestamp, String outputPath) throws IOException {
        // viewTree.awaitSubmit is called before the fragments are resolved and read, so the read
        // always follows that wait.
        viewTree.awaitSubmit();

        List<String> binaryPaths = resolvePaths(DataKind.ViewTree, fragmentPaths);
        viewTree.writeViewTrees(binaryPaths, timestamp, outputPath);
    }

    /**
     * Returns what traces.readMaxTimestamp reads from the system trace fragments; no counting
     * happens here.
     */
    public long countTraces(List<String> fragmentPaths) throws IOException {
        List<String> paths = resolvePaths(DataKind.SystemTraces, fragmentPaths);
        return traces.readMaxTimestamp(paths);
    }

    public void clearNetworkEvents() {
        if (networkEvents != null) {
            networkEvents.clearEvents();
        }
    }

    /**
     * Gives every mapped writer the same value. internalLogs is not in the map and is not updated
     * here.
     */
    public void setStartTimestamp(long timestamp) {
        for (AsyncFileWriter writer : writers.values()) {
            writer.setStartTimestamp(timestamp);
        }
    }

    public void addSkippedFrame(SkipFrameEvent skipFrameEvent) {
        // Dropped unless DiskMemoryLevel.isNormal accepts the level from c_2.v().p(). The other
        // add methods that call isNormal use the same gate.
        if (!DiskMemoryLevel.isNormal(c_2.v().p())) {
            return;
        }

        skippedFrames.addEvent(skipFrameEvent, false);
    }

    public void addUserEvent(GeneralEvent event) {
        if (!DiskMemoryLevel.isNormal(c_2.v().p())) {
            return;
        }

        // Param values that are not null, Boolean, String or number-like text are replaced in
        // place by their JSON string. An Integer 5 stays, because "5" counts as a number, while a
        // list becomes its JSON text.
        if (event != null && event.params != null) {
            for (Map.Entry<String, Object> entry : event.params.entrySet()) {
                if (null != entry.getValue()
                        && !(entry.getValue() instanceof Boolean)
                        && !(entry.getValue() instanceof String)
                        && !NumberUtils.isNumber(entry.getValue().toString())) {
                    entry.setValue(JsonHelper.toJsonString(entry.getValue(), false));
                }
            }
        }

        userEvents.addEvent(event, true);
    }

    public void addSystemEvent(GeneralEvent event, boolean perSession) {
        // Only the Critical level drops system events. Any other level that fails isNormal still
        // records them, unlike the isNormal-gated methods.
        if (c_2.v().p() == DiskMemoryLevel.Critical) {
            return;
        }

        systemEvents.addEvent(event, perSession);
    }

    public void addInternalLog(InternalLogEvent event) {
        if (c_2.v().p() == DiskMemoryLevel.Critical) {
            return;
        }

        internalLogs.addEvent(event, true);
    }

    public void addLog(LogEvent event) {

        if (!DiskMemoryLevel.isNormal(c_2.v().p())) {
            return;
        }

        logs.addEvent(event, false);
    }

    public void addNetworkEvent(NetworkEvent event) {

        if (!DiskMemoryLevel.isNormal(c_2.v().p())) {
            return;
        }

        // no_body_reason is copied up from custom before storing, so the stored event carries it
        // directly.
        if (event.custom != null) {
            event.no_body_reason = event.custom.no_body_reason;
        }

        // Supplements never enter the pending-request map. Only regular events update it through
        // trackEvent before being stored.
        if (event.isSupplement) {
            networkSupplements.addEvent(event, false);
        } else {
            networkEvents.trackEvent(event);
            networkEvents.addEvent(event, false);
        }
    }

    public void addTouchEvent(TouchEvent event) {

        if (!DiskMemoryLevel.isNormal(c_2.v().p())) {
            return;
        }

        touchEvents.addEvent(event, false);
    }

    public void addViewTree(ViewTreeEvent event) {

        if (!DiskMemoryLevel.isNormal(c_2.v().p())) {
            return;
        }

        viewTree.addViewTree(event, false);
    }

    /**
     * Passes a null level, so addLogMessage falls back to the log writer's default level.
     */
    public void logMessage(String message) {
        addLogMessage(message, null);
    }

    /**
     * For each mapped writer, resolves that kind's path from the prefix and calls write with flush
     * set to true. startTimestamp and closeFile are passed through unchanged.
     */
    public void writeAll(String fragmentPrefix, long startTimestamp, boolean closeFile) {

        b_2 store = c_2.v().C();
        for (Map.Entry<DataKind, AsyncFileWriter> entry : writers.entrySet()) {

            String path = DataKind.resolvePath(entry.getKey(), store, fragmentPrefix);
            entry.getValue().write(path, startTimestamp, closeFile, true);
        }
    }

    public void addLogMessage(String message, BugseeLogLevel logLevel) {
        if (!DiskMemoryLevel.isNormal(c_2.v().p())) {
            return;
        }

        if (null == logLevel) {
            // A null level becomes logs.defaultLevel(), which is Info.
            logLevel = logs.defaultLevel();
        }

        LogEvent logEvent = new LogEvent()
                .withSource(LogEvent.LogSource.Bugsee)
                .withLevel(logLevel.getIntValue())
                .withMessage(message);

        logs.addEvent(logEvent, false);
    }

    public void saveLogs(List<String> fragmentPaths, long timestamp, String outputPath) throws IOException {
        List<String> binaryPaths = resolvePaths(DataKind.Logs, fragmentPaths);
        logs.saveLogEvents(binaryPaths, timestamp, outputPath);
    }

    public void addTrace(EventListener traceListener) {
        traces.setListener(traceListener);
    }

    public void addTraceListener(TraceProvider listener) {
        traces.setTraceProvider(listener);
    }

    public void rotateInternalLogs(boolean closeFile) {
        // The new internal log file is named after the current time in milliseconds. The name goes
        // to store.a only when write returns true.
        String fileName = String.valueOf(System.currentTimeMillis());
        String absolutePath = c_2.v().C().d(fileName);
        boolean wasRotated = internalLogs.write(absolutePath, null, true, closeFile);
        if (wasRotated) {
            String currentLogs = FilenameUtils.getName(absolutePath);
            c_2.v().C().a(currentLogs);
        }
    }

    public boolean recordTrace(String key, TraceEvent event) {

        // For any key other than "disk_memory_level", a Critical level still notifies the trace
        // listener but stores nothing and returns false. The "disk_memory_level" trace is stored
        // at every level.
        if (!"disk_memory_level".equals(key) && c_2.v().p() == DiskMemoryLevel.Critical) {
            traces.notifyListener(key, event);
            return false;
        }

        stripNamespace(key, event);
        return traces.addTraceEvent(key, event);
    }

    public Object getTrace(String key) {
        return traces.getLatestValue(key);
    }

    public void flushAll() {
        // internalLogs is outside the map, so it is not flushed here.
        for (AsyncFileWriter writer : writers.values()) {
            writer.flush();
        }
    }

    public void saveNetworkSnapshots(List<String> fragmentPaths, long timestamp, String outputPath) throws IOException {

        // Supplements are collected in memory first, so saveNetworkEvents can merge them into the
        // regular events through NetworkEventMerger.
        EventCollector<NetworkEvent> supplements = new EventCollector<>();
        List<String> supplymentPaths = resolvePaths(DataKind.NetworkEventsSupplements, fragmentPaths);
        networkSupplements.readEventsInto(supplymentPaths, timestamp, supplements);

        List<String> binaryPaths = resolvePaths(DataKind.NetworkEvents, fragmentPaths);
        networkEvents.saveNetworkEvents(binaryPaths, timestamp, outputPath, supplements.getEvents());
    }

    public boolean recordEvent(String key, TraceEvent event) {
        if (!DiskMemoryLevel.isNormal(c_2.v().p())) {
            return false;
        }

        // Keys prefixed with "___" are routed to the system traces
        boolean result = false;
        // The length check keeps a bare "___" on the user-trace path. "___cpu" goes to recordTrace
        // as "cpu", where its Critical-level rule applies.
        if (key != null && key.startsWith("___") && key.length() > 3) {
            String traceKey = key.substring(3);
            result = recordTrace(traceKey, event);
        } else {
            result = userTraces.addTraceEvent(key, event);
        }

        return result;
    }

    public long getStartTimestamp() {
        // Returns the first non-null start timestamp in HashMap order. After setStartTimestamp
        // every mapped writer holds the same value, so any writer gives the same result.
        for (AsyncFileWriter writer : writers.values()) {
            if (writer == null) {
                continue;
            }

            Long ts = writer.getStartTimestamp();
            if (ts != null) {
                return ts;
            }
        }
        // Just a fallback
        return System.currentTimeMillis();
    }

}
