/*
 * Turns RequestRecord values, keyed by requestId, into network events posted to
 * NetworkInterceptor.getInstance(). track dispatches on event.type: "start" posts Before, "timing"
 * is ignored, "complete" posts Complete, and any other type posts Errors. pendingEvents keeps the
 * last type seen for each id with a timestamp. Completes and errors use it to post a synthetic
 * Before for an unseen id, to drop a repeated complete without a body, and to mark a repeated
 * complete with a body as a supplement.
 */
package app.network;

import com.bugsee.library.network.data.NetworkEventGeneralCustom;
import com.bugsee.library.network.data.NetworkEventType;
import com.bugsee.library.network.data.ObjectWithTimestamp;
import com.bugsee.library.serverapi.data.event.NetworkEvent;

import java.util.HashMap;

import webview.monitor.RequestRecord;

public class NetworkEventTracker {
    /**
     * Maps requestId to an ObjectWithTimestamp holding the last event type. Every read and write
     * happens while its own monitor is held, including inside reportBefore.
     */
    private final HashMap pendingEvents = new HashMap();

    /**
     * The id is recorded before posting, so a later complete or error for the same id finds it and
     * posts no synthetic Before.
     */
    private void reportStart(String requestId, RequestRecord event) {
        synchronized (pendingEvents) {
            pendingEvents.put(requestId, new ObjectWithTimestamp<String>(System.currentTimeMillis(), event.type));
        }

        final NetworkEvent networkEvent = new NetworkEvent(
                requestId,
                NetworkEventType.Before.toString());

        networkEvent.url = event.url;
        networkEvent.method = event.method;

        networkEvent.custom = new NetworkEventGeneralCustom(
                event.headers);

        // Size, body and no_body_reason are copied only when a body state exists; otherwise no
        // size is set.
        if (event.bodyState != null) {
            networkEvent.setSize(event.bodyState.size.intValue());
            networkEvent.custom.body = event.bodyState.body;
            networkEvent.custom.no_body_reason = event.bodyState.noBodyReason;
        }

        NetworkInterceptor.getInstance().postNetworkEvent(networkEvent);
    }

    /**
     * Trace for one id: the first complete after a start finds "start" and posts a normal
     * Complete. A second complete without a body returns without posting, while a second one with
     * a body posts with isSupplement true.
     */
    private void reportComplete(String requestId, RequestRecord event) {
        boolean isSupplement = false;

        synchronized (pendingEvents) {
            // in case so we start the chain correctly with the init subtype
            reportBefore(requestId, event);

            // a repeated complete event is ignored unless it carries a body, then it is a supplement
            if (pendingEvents.containsKey(requestId)) {
                ObjectWithTimestamp pendingEvent = (ObjectWithTimestamp) pendingEvents.get(requestId);
                if (pendingEvent != null && pendingEvent.Object.equals("complete")) {
                    if (event.bodyState == null) {
                        return;
                    }

                    isSupplement = true;
                }
            }

            // Pruning of entries older than six hours happens only here and in reportError, so ids
            // that only started are removed on a later complete or error.
            pendingEvents.put(requestId, new ObjectWithTimestamp<String>(System.currentTimeMillis(), event.type));
            ObjectWithTimestamp.removeOldValuesFromMap(pendingEvents, 21600000); // remove 6 hours old (-21600000 mSec)
        }

        final NetworkEvent networkEvent = new NetworkEvent(
                requestId,
                NetworkEventType.Complete.toString());

        networkEvent.url = event.url;
        networkEvent.method = event.method;

        networkEvent.custom = new NetworkEventGeneralCustom(
                event.headers);

        if (event.bodyState != null) {
            networkEvent.setSize(event.bodyState.size.intValue());
            networkEvent.custom.body = event.bodyState.body;
            networkEvent.custom.no_body_reason = event.bodyState.noBodyReason;
        }

        networkEvent.isSupplement = isSupplement;

        if (event.responseInfo != null) {
            // status is used only when it is an Integer.
            Object status = event.responseInfo.get("status");
            if (status instanceof Integer) {
                networkEvent.status = (Integer) status;
            }
        }

        NetworkInterceptor.getInstance().postNetworkEvent(networkEvent);
    }

    /**
     * Errors are never deduplicated; each one is posted. The stored type is not "complete", so a
     * later complete for the id is not treated as a repeat.
     */
    private void reportError(String requestId, RequestRecord event) {
        synchronized (pendingEvents) {
            // in case so we start the chain correctly with the init subtype
            reportBefore(requestId, event);

            pendingEvents.put(requestId, new ObjectWithTimestamp<String>(System.currentTimeMillis(), event.type));
            ObjectWithTimestamp.removeOldValuesFromMap(pendingEvents, 21600000); // remove 6 hours old (-21600000 mSec)
        }

        final NetworkEvent networkEvent = new NetworkEvent(
                requestId,
                NetworkEventType.Errors.toString());

        networkEvent.url = event.url;
        networkEvent.method = event.method;

        networkEvent.custom = new NetworkEventGeneralCustom(
                event.headers);

        if (event.bodyState != null) {
            networkEvent.setSize(event.bodyState.size.intValue());
            networkEvent.custom.body = event.bodyState.body;
            networkEvent.custom.no_body_reason = event.bodyState.noBodyReason;
        }

        if (event.responseInfo != null) {
            Object status = event.responseInfo.get("status");
            if (status instanceof Integer) {
                networkEvent.status = (Integer) status;
            }

            // A String statusText becomes the event's error text.
            Object statusText = event.responseInfo.get("statusText");
            if (statusText instanceof String) {
                networkEvent.error = (String) statusText;
            }
        }

        NetworkInterceptor.getInstance().postNetworkEvent(networkEvent);
    }

    /**
     * Posts a Before only for an id not yet in pendingEvents and does not add it; the caller's put
     * does that, with the monitor held. When timeOrigin and startTime are both Double, their sum
     * is truncated into the timestamp, e.g. 1000.0 + 250.7 gives 1250.
     */
    private void reportBefore(String requestId, RequestRecord event) {
        if (!pendingEvents.containsKey(requestId)) {
            final NetworkEvent networkEvent = new NetworkEvent(
                    requestId,
                    NetworkEventType.Before.toString());

            networkEvent.url = event.url;
            networkEvent.method = event.method;

            if (event.timing != null) {
                Object timeOrigin = event.timing.get("timeOrigin");
                Object startTime = event.timing.get("startTime");
                if (timeOrigin instanceof Double && startTime instanceof Double) {
                    networkEvent.timestamp = (long)((double)timeOrigin + (double)startTime);
                }
            }

            NetworkInterceptor.getInstance().postNetworkEvent(networkEvent);
        }
    }

    public void track(String requestId, RequestRecord event) {
        // Records whose url makes isNotDataUri false are dropped before any state changes.
        if (!HttpUtils.isNotDataUri(event.url)) {
            return;
        }

        if (event.type.equals("start")) {
            reportStart(requestId, event);
        } else if (event.type.equals("timing")) {
            // do nothing
        } else if (event.type.equals("complete")) {
            reportComplete(requestId, event);
        } else {
            reportError(requestId, event);
        }
    }
}
