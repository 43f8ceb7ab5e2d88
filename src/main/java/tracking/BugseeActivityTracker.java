/*
 * Counts started and resumed activities per class, keeps the latest resumed activity, and records
 * view, app-state and capture traces plus lifecycle system events to the EventRecorder. Each
 * lifecycle callback updates the counts first, then forwards to an optional delegate, then records
 * events, and logs any failure instead of throwing. Foreground is marked as soon as an activity
 * starts. When the last started activity stops, a task scheduled 1 s later marks background,
 * unless an activity has started again by then. The inner detector combines started class names,
 * an exclusion list and the resumed window's FLAG_SECURE to answer e().
 */
package tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.bugsee.library.activity.EditScreenshotActivity;
import com.bugsee.library.activity.FeedbackActivity;
import com.bugsee.library.data.AppLifecycleListener;
import com.bugsee.library.data.MultiWindowMode;
import com.bugsee.library.send.SendBundleActivity;
import com.bugsee.library.serverapi.data.event.GeneralEvent;
import com.bugsee.library.serverapi.data.event.TraceEvent;
import com.bugsee.library.util.ObjectUtils;

import j$.util.concurrent.ConcurrentHashMap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.recorder.EventRecorder;
import util.BackgroundExecutor;
import util.CollectionUtils;
import util.Logger;

public class BugseeActivityTracker implements Application.ActivityLifecycleCallbacks, TraceSnapshotSource, com.bugsee.library.a_2 {

    private static final String TAG = "b";

    private final PaymentSdkDetector paymentDetector;
    private AppLifecycleListener appLifecycleListener;
    /**
     * Every lifecycle callback forwards to this delegate after its own bookkeeping, when one is
     * set.
     */
    private Application.ActivityLifecycleCallbacks lifecycleDelegate;
    private volatile int rotationAnimation;
    /**
     * Assigned each time the last started activity stops and cancelled by the next start; it is
     * never reset to null here, so it stays non-null after the first background check.
     */
    private ScheduledFuture backgroundFuture;

    /**
     * Guards resumedActivities and the reference replaced on resume, so b() sees both in a
     * consistent state.
     */
    private final Object lock;
    /**
     * Latest TraceEvent per key ("view", "app_state"); getTraceEvents copies it.
     */
    private final ConcurrentHashMap traceEvents;

    private WeakReference currentActivityRef;
    private boolean firstActivity;
    private final Set resumedActivities;
    /**
     * Class name to number of started, not yet stopped instances; an empty map means no activity
     * is started and triggers the delayed background check.
     */
    private final ConcurrentHashMap startedActivities;
    /**
     * Incremented on resume and decremented on pause, so it counts resumed instances per class,
     * whatever its name says.
     */
    private final ConcurrentHashMap pausedActivities;
    /**
     * Per-instance key to start time, removed when that instance stops; a(List) exports the
     * entries.
     */
    private final ConcurrentHashMap activityInstanceTimestamps;

    private volatile MultiWindowMode multiWindowMode;
    private volatile long lastMultiWindowCheck;
    /**
     * Created minus destroyed SendBundleActivity instances; j() reports whether it is above zero.
     */
    private int sendBundleCount;
    /**
     * Gates the per-activity system events and the recorded view trace; app-state and capture
     * traces are recorded regardless.
     */
    private boolean sendingEvents;
    private final EventRecorder eventRecorder;

    /**
     * Decides e(). The overlap result is cached until the exclusion list changes or an activity
     * starts or stops, because every one of those paths invalidates the cache.
     */
    private class PaymentSdkDetector
    {
        private final List excludedActivities;
        private boolean cacheValid;
        private boolean forcedPaymentActive;
        private boolean paymentSdkDetected;

        private PaymentSdkDetector() {
            excludedActivities = new ArrayList();
        }

        /**
         * Returns true when any name starts with one of two fixed package prefixes; a null list
         * gives false.
         */
        private boolean containsPaymentSdkClass(ArrayList arrayList) {
            if (arrayList == null) {
                return false;
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if ((str != null && str.startsWith("com.braintreepayments")) || str.startsWith("io.card.payment")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Only reached through the synchronized isPaymentSdkActive. Example: exclusions ["x.Pay"]
         * and started {"x.Pay": 1} give true, which is cached; after that activity stops, the
         * cache is invalidated and the next call recomputes false.
         */
        private boolean checkPaymentSdk() {
            if (!cacheValid) {
                ArrayList<String> activityClasses = new ArrayList(CollectionUtils.getKeys(startedActivities));
                paymentSdkDetected = !Collections.disjoint(excludedActivities, activityClasses);
                if (!paymentSdkDetected) {
                    paymentSdkDetected = containsPaymentSdkClass(activityClasses);
                }
                cacheValid = true;
            }
            return paymentSdkDetected;
        }

        synchronized void invalidateCache() {
            cacheValid = false;
        }

        synchronized void addExcludedActivity(String excludedActivityClassName) {
            excludedActivities.add(excludedActivityClassName);
            invalidateCache();
        }

        synchronized void setForcedPaymentActive(boolean active) {
            forcedPaymentActive = active;
        }

        /**
         * The forced flag short-circuits, so the cached overlap is not consulted while a secure
         * window is resumed.
         */
        synchronized boolean isPaymentSdkActive() {
            return forcedPaymentActive || checkPaymentSdk();
        }

        synchronized boolean isExcludedActivity(String excludedActivityClassName) {
            return excludedActivities.contains(excludedActivityClassName);
        }

        /**
         * The cache is invalidated even when the name was not in the list.
         */
        synchronized void removeExcludedActivity(String includedActivityClassName) {
            excludedActivities.remove(includedActivityClassName);
            invalidateCache();
        }
    }

    public BugseeActivityTracker() {
        paymentDetector = new PaymentSdkDetector();
        lock = new Object();
        traceEvents = new ConcurrentHashMap();
        firstActivity = true;
        resumedActivities = CollectionUtils.createSet();
        startedActivities = new ConcurrentHashMap();
        pausedActivities = new ConcurrentHashMap();
        activityInstanceTimestamps = new ConcurrentHashMap();
        sendBundleCount = 0;
        sendingEvents = true;

        eventRecorder = com.bugsee.library.c_2.v().r();
    }

    /**
     * Example: the first start of MainActivity stores 1 and a second instance makes it 2; counts
     * are keyed by class name, not by instance.
     */
    private void incrementCount(Activity activity, Map activityMap) {
        String className = activity.getClass().getName();
        if (!activityMap.containsKey(className)) {
            activityMap.put(className, 1);
        } else {
            activityMap.put(className, (Integer) activityMap.get(className) + 1);
        }
    }

    /**
     * A missing class is ignored, so unmatched stop or pause calls cannot go negative. Example: at
     * 2 it goes to 1, and at 1 the entry is removed rather than kept at 0.
     */
    private void decrementCount(Activity activity, Map activityMap) {
        String activityName = activity.getClass().getName();
        if (!activityMap.containsKey(activityName)) {
            return;
        }
        Integer val = (Integer) activityMap.get(activityName);
        if (val == 1) {
            activityMap.remove(activityName);
        } else {
            activityMap.put(activityName, val - 1);
        }
    }

    private boolean containsActivity(Activity activity, Map activityMap) {
        return activityMap.containsKey(activity.getClass().getName());
    }

    public void setDelegateCallbacks(Application.ActivityLifecycleCallbacks lifecycleCallbacks) {
        lifecycleDelegate = lifecycleCallbacks;
    }

    public void setAppLifecycleListener(AppLifecycleListener lifecycleListener) {
        appLifecycleListener = lifecycleListener;
    }

    /**
     * Runs on every resume, so the forced flag follows the window of the most recently resumed
     * activity, whether set or cleared.
     */
    private void updateSecureFlag(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        boolean isFlagSecure = (flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
        paymentDetector.setForcedPaymentActive(isFlagSecure);

        eventRecorder.recordTrace("capture", createCaptureEvent());
    }

    @Override
    public boolean g() {
        // True whenever i() reports any mode other than No, including below API N where i() always
        // gives No.
        return i() != MultiWindowMode.No;
    }

    @Override
    public int c() {
        // Sums the per-class counts. Example: {A: 2, B: 1} gives 3 started instances.
        int activitiesCount = 0;
        Collection vals = startedActivities.values();
        for (Integer activitiesNumber : (Collection<Integer>) vals) {
            if (activitiesNumber != null) {
                activitiesCount += activitiesNumber;
            }
        }
        return activitiesCount;
    }

    @Override
    public void a(List list) {
        // Appends the live instance-key/start-time entries to the caller's list.
        list.addAll(activityInstanceTimestamps.entrySet());
    }

    @Override
    public boolean e() {
        return paymentDetector.isPaymentSdkActive();
    }

    public boolean hasExcludedName(String activityFullName) {
        return paymentDetector.isExcludedActivity(activityFullName);
    }

    @Override
    public void resume() {
        // Only the per-activity system events and the view trace depend on this flag.
        sendingEvents = true;
    }

    @Override
    public void pause() {
        sendingEvents = false;
    }

    /**
     * A capture trace is recorded after each exclusion change so the recorder sees the state at
     * once.
     */
    public void addExclusion(String activityFullName) {
        paymentDetector.addExcludedActivity(activityFullName);

        eventRecorder.recordTrace("capture", createCaptureEvent());
    }

    public void removeExclusion(String activityFullName) {
        paymentDetector.removeExcludedActivity(activityFullName);

        eventRecorder.recordTrace("capture", createCaptureEvent());
    }

    private TraceEvent createCaptureEvent() {
        return createTraceEvent(System.currentTimeMillis());
    }

    private TraceEvent createTraceEvent(long timestamp) {
        // The value is Paused when c_2.v().c0() returns true and Active otherwise.
        String value = (com.bugsee.library.c_2.v().c0()
                ? EventRecorder.SessionState.Paused
                : EventRecorder.SessionState.Active).toString();
        return new TraceEvent(timestamp).withValue(value);
    }

    private void onAppInBackground() {
        // Returns when an activity started during the delay, so no background event follows a
        // quick stop and start.
        if (!startedActivities.isEmpty()) return;

        Logger.info(TAG, "onGoToBackground");

        // Backdated by the 1000 ms scheduling delay, so the event carries roughly the time the
        // last activity stopped.
        long timestamp = System.currentTimeMillis() - 1000;

        TraceEvent event = new TraceEvent(timestamp);
        event.value = EventRecorder.AppState.Background.toString();
        // Stored so later getTraceEvents snapshots report Background until the next start
        // overwrites it.
        traceEvents.put("app_state", event);

        eventRecorder.recordTrace("app_state", event);

        GeneralEvent systemEvent = new GeneralEvent(timestamp)
                .withName(LifecycleEventType.UIApplicationDidEnterBackgroundNotification.toString());
        eventRecorder.addSystemEvent(systemEvent, false);
    }

    @Override
    public Activity b() {
        synchronized (lock) {
            // With exactly one resumed activity, that one is returned. Otherwise, or if it is
            // null, the weakly held last resumed activity is used, which may itself be null once
            // collected.
            if (resumedActivities.size() == 1) {
                Activity activity = getFirstResumedActivity();
                if (activity != null) {
                    return activity;
                }
            }
            return getCachedActivity();
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedState) {
        try {
            // The listener hears only about a creation seen before any create, start or resume
            // callback.
            if (firstActivity && appLifecycleListener != null) {
                appLifecycleListener.onFirstActivityCreated(savedState);
            }
            if (lifecycleDelegate != null) {
                lifecycleDelegate.onActivityCreated(activity, savedState);
            }
            if(sendingEvents) {
                eventRecorder.addSystemEvent(LifecycleEventType.ActivityCreated.createEvent(activity.getLocalClassName(), System.currentTimeMillis()), false);
            }
            // instanceof also counts subclasses of SendBundleActivity.
            if(activity instanceof SendBundleActivity) {
                sendBundleCount++;
            }
            // Cleared even when no listener is set, so a listener attached later never gets the
            // first-activity call.
            firstActivity = false;
        } catch (Exception | OutOfMemoryError ex) {
            Logger.error(TAG, "Failed to handle activity created event.", ex);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            if (lifecycleDelegate != null) {
                lifecycleDelegate.onActivityDestroyed(activity);
            }
            if(sendingEvents) {
                eventRecorder.addSystemEvent(LifecycleEventType.ActivityDestroyed.createEvent(activity.getLocalClassName(), System.currentTimeMillis()), false);
            }
            if(activity instanceof SendBundleActivity) {
                sendBundleCount--;
            }
        } catch (Exception | OutOfMemoryError ex) {
            Logger.error(TAG, "Failed to handle activity destroyed event.", ex);
        }
    }

    @Override
    public boolean a() {
        // Matches exact class names only, so subclasses of these three activities are not
        // detected.
        return startedActivities.containsKey(SendBundleActivity.class.getName()) ||
                startedActivities.containsKey(EditScreenshotActivity.class.getName()) ||
                startedActivities.containsKey(FeedbackActivity.class.getName());
    }

    @Override
    public boolean a(Class activityClass) {
        return startedActivities.containsKey(activityClass.getName());
    }

    @Override
    public boolean j() {
        return sendBundleCount > 0;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            synchronized (lock) {
                // Removed under the lock so b() never sees a half-updated set.
                resumedActivities.remove(activity);
            }
            decrementCount(activity, pausedActivities);
            if (lifecycleDelegate != null) {
                lifecycleDelegate.onActivityPaused(activity);
            }
            if(sendingEvents) {
                eventRecorder.addSystemEvent(LifecycleEventType.ActivityPaused.createEvent(activity.getLocalClassName(), System.currentTimeMillis()), false);
            }
        } catch (Exception | OutOfMemoryError ex) {
            Logger.error(TAG, "Failed to handle activity paused event.", ex);
        }
    }

    /**
     * Fills the reference only when it is empty or its activity was collected; onActivityResumed
     * always replaces it.
     */
    public void setCurrentActivity(Activity activity) {
        if(activity != null && getCachedActivity() == null){
            currentActivityRef = new WeakReference(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            firstActivity = false;

            synchronized (lock) {
                resumedActivities.add(activity);
                currentActivityRef = new WeakReference(activity);
            }

            // The check is by class name, so a resume whose start was not seen is still counted as
            // started; if another instance of the same class is already started, no extra count is
            // added.
            if (!containsActivity(activity, startedActivities)) {
                onActivityStarted(activity);
            }

            rotationAnimation = activity.getWindow().getAttributes().rotationAnimation;

            updateSecureFlag(activity);

            incrementCount(activity, pausedActivities);

            if (lifecycleDelegate != null) {
                lifecycleDelegate.onActivityResumed(activity);
            }

            TraceEvent viewEvent = new TraceEvent(System.currentTimeMillis());
            viewEvent.value = activity.getLocalClassName();
            // Stored even while sending is paused, so snapshots still show the latest view.
            traceEvents.put("view", viewEvent);

            if(sendingEvents) {
                eventRecorder.recordTrace("view", viewEvent);
                eventRecorder.addSystemEvent(LifecycleEventType.ActivityResumed.createEvent(activity.getLocalClassName(), System.currentTimeMillis()), false);
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger.error(TAG, "Failed to handle activity resumed event.", e);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        try {
            if (lifecycleDelegate != null) {
                lifecycleDelegate.onActivitySaveInstanceState(activity, outState);
            }
            if(sendingEvents) {
                eventRecorder.addSystemEvent(LifecycleEventType.ActivitySaveInstanceState.createEvent(activity.getLocalClassName(), System.currentTimeMillis()), false);
            }
        } catch (Exception | OutOfMemoryError ex) {
            Logger.error(TAG, "Failed to handle activity save instance state event.", ex);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            firstActivity = false;

            onActivityStartTracking(activity);

            if (lifecycleDelegate != null) {
                lifecycleDelegate.onActivityStarted(activity);
            }

            // Read before the new Foreground trace replaces it, so the check below compares
            // against the previous state.
            final Object prevState = eventRecorder.getTrace("app_state");
            final TraceEvent traceEvent = new TraceEvent(System.currentTimeMillis());
            traceEvent.value = EventRecorder.AppState.Foreground.toString();
            traceEvents.put("app_state", traceEvent);

            Logger.info(TAG, "onGoToForeground");
            eventRecorder.recordTrace("app_state", traceEvent);

            // cancel(false) stops a pending background task but does not interrupt one that is
            // already running; onAppInBackground then returns early because startedActivities is
            // no longer empty.
            if (backgroundFuture != null) {
                backgroundFuture.cancel(false);
            }

            boolean needSendEnterForegroundEvent = false;
            if (backgroundFuture != null || com.bugsee.library.c_2.v().d0()) {
                needSendEnterForegroundEvent = true;
            }

            // Example: stop and restart within 1 s leaves the previous state at Foreground, so no
            // event is sent; after a real background period the previous state is Background and
            // the event is sent.
            if (needSendEnterForegroundEvent && (prevState == null || prevState.toString().equals(EventRecorder.AppState.Background.toString()))) {
                GeneralEvent systemEvent = new GeneralEvent()
                        .withName(LifecycleEventType.UIApplicationDidBecomeActiveNotification.toString());
                eventRecorder.addSystemEvent(systemEvent, true);
                // Its timestamp is also passed to setLastAppGoToForegroundTimestamp.
                com.bugsee.library.c_2.v().a.setLastAppGoToForegroundTimestamp(systemEvent.timestamp);
            }

            if(sendingEvents) {
                eventRecorder.addSystemEvent(
                        LifecycleEventType.ActivityStarted.createEvent(activity.getLocalClassName(), System.currentTimeMillis()), false
                );
            }
        } catch (Exception | OutOfMemoryError ex) {
            Logger.error(TAG, "Failed to handle activity started event.", ex);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            onActivityStopTracking(activity);

            if (lifecycleDelegate != null) {
                lifecycleDelegate.onActivityStopped(activity);
            }

            // handle case when all activities in the app are stopped.
            if (startedActivities.isEmpty()) {
                // Scheduled 1000 ms ahead through c_2.v().G(); when it fires, the work is handed
                // to BackgroundExecutor, and any failure is logged there.
                backgroundFuture = com.bugsee.library.c_2.v().G().schedule(new Runnable() {
                    @Override
                    public void run() {
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    onAppInBackground();
                                } catch (Exception | OutOfMemoryError ex) {
                                    Logger.error(TAG, "Failed to execute mAppInBackgroundFuture.", ex);
                                }
                            }
                        });
                    }
                }, 1000, TimeUnit.MILLISECONDS);
            }
            if(sendingEvents) {
                eventRecorder.addSystemEvent(
                        LifecycleEventType.ActivityStopped.createEvent(activity.getLocalClassName(), System.currentTimeMillis()), false
                );
            }
        } catch (Exception | OutOfMemoryError ex) {
            Logger.error(TAG, "Failed to handle activity stopped event.", ex);
        }
    }

    public Application.ActivityLifecycleCallbacks getDelegateCallbacks() {
        return lifecycleDelegate;
    }

    @Override
    public MultiWindowMode i() {
        // Below API N there is no multi-window mode, so No is returned without looking at any
        // activity.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return MultiWindowMode.No;

        // Look the mode up again at most every 50 ms.
        long now = System.currentTimeMillis();
        // Example: checks at t=1000 and t=1030 return the cached mode, and t=1060 refreshes it
        // because 60 > 50.
        if((now - lastMultiWindowCheck) > 50) {
            Activity activity = b();
            // The check time is not updated here, so the next call tries again immediately.
            if(activity == null) return MultiWindowMode.No;

            multiWindowMode = MultiWindowMode.get(activity);
            lastMultiWindowCheck = now;
        }
        return multiWindowMode;
    }

    private Activity getCachedActivity() {
        Reference activityRef = currentActivityRef;
        return activityRef == null ? null : (Activity) activityRef.get();
    }

    private void onActivityStartTracking(Activity activity) {
        incrementCount(activity, startedActivities);
        // Keyed per instance, so two instances of one class have separate timestamps.
        activityInstanceTimestamps.put(ObjectUtils.getInstanceKey(activity), System.currentTimeMillis());
        paymentDetector.invalidateCache();

        eventRecorder.recordTrace("capture", createCaptureEvent());
    }

    private void onActivityStopTracking(Activity activity) {
        decrementCount(activity, startedActivities);
        activityInstanceTimestamps.remove(ObjectUtils.getInstanceKey(activity));
        paymentDetector.invalidateCache();

        // Stamped one millisecond before now, unlike the start path's capture.
        eventRecorder.recordTrace("capture", createTraceEvent(System.currentTimeMillis() - 1));
    }

    /**
     * Returns whichever element the set yields first, or null when none is resumed; the lock is
     * reentrant for callers such as b() that already hold it.
     */
    private Activity getFirstResumedActivity() {
        synchronized (lock) {
            for (Object resumed : resumedActivities) {
                return (Activity) resumed;
            }
            return null;
        }
    }

    @Override
    public HashMap getTraceEvents() {
        // The copy holds the same TraceEvent objects, and a fresh capture event is added or
        // overwritten under "capture".
        HashMap eventsClone = new HashMap(traceEvents.size());
        Set<Map.Entry<String, TraceEvent>> entrySet = traceEvents.entrySet();
        for (Map.Entry<String, TraceEvent> entry: entrySet) {
            eventsClone.put(entry.getKey(), entry.getValue());
        }
        eventsClone.put("capture", createCaptureEvent());
        return eventsClone;
    }
}
