/*
 * Names of system events; each constant's name becomes the event name.
 */
package tracking;

import com.bugsee.library.serverapi.data.event.GeneralEvent;

import java.util.HashMap;

public enum LifecycleEventType {
    ActivityCreated,
    ActivityStarted,
    ActivityResumed,
    ActivityPaused,
    ActivityStopped,
    ActivityDestroyed,
    ActivitySaveInstanceState,
    UIApplicationDidEnterBackgroundNotification,
    UIApplicationDidBecomeActiveNotification,
    UIApplicationStatusBarOrientationUserInfoKey,
    UIApplicationDidReceiveMemoryWarningNotification,
    UIApplicationSignificantTimeChangeNotification;

    /**
     * Stores the activity name under "name" in a new params map, replacing any previous params.
     */
    public GeneralEvent createEvent(String activityName, long timestamp) {
        GeneralEvent generalEvent = new GeneralEvent(timestamp).withName(toString());
        generalEvent.params = new HashMap();
        generalEvent.params.put("name", activityName);
        return generalEvent;
    }

    /**
     * Stores both orientations as integer codes under "prev" and "current"; a null orientation
     * would throw when getCode is called.
     */
    public GeneralEvent createOrientationEvent(DeviceOrientation previous, DeviceOrientation current, long timestamp) {
        GeneralEvent generalEvent = new GeneralEvent(timestamp).withName(toString());
        generalEvent.params = new HashMap(2);
        generalEvent.params.put("prev", previous.getCode());
        generalEvent.params.put("current", current.getCode());
        return generalEvent;
    }
}
