/*
 * Turns WebSocket activity into NetworkEvent objects tagged with the WebSocket type and posts each
 * one through the NetworkInterceptor singleton. There are two ways in. The public report methods
 * take OkHttp Response objects and raw values, while dispatch routes a RequestRecord to private
 * handlers by its type string. The url field is captured when an open is reported and reused by
 * later message and send events. Send events reported before reportOpenResponse runs are queued
 * under the pendingEvents lock and flushed with the captured URL once it runs. Every report method
 * catches exceptions and OutOfMemoryError and logs them, so reporting failures never reach the
 * caller.
 */
package app.network;

import com.bugsee.library.network.data.BodyInfo;
import com.bugsee.library.network.data.NetworkEventGeneralCustom;
import com.bugsee.library.network.data.NetworkEventType;
import com.bugsee.library.serverapi.data.event.NetworkEvent;
import com.bugsee.library.util.IoUtils;
import com.bugsee.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;
import webview.monitor.RequestRecord;

public class WebSocketEventReporter
{
    private static final String logTag = "o";

    // Send events that arrive before the socket is open are held here until it opens
    private final List<NetworkEvent> pendingEvents = new ArrayList<>();
    /**
     * Written by the open reporters and read by the message and send reporters, possibly on other
     * threads; volatile makes the latest write visible without taking the lock. It stays null
     * until an open is reported, so messages reported earlier carry no URL.
     */
    private volatile String url;
    /**
     * Guarded by the pendingEvents monitor rather than volatile: it is only read and written
     * inside synchronized (pendingEvents). Once true, reportSend posts directly instead of
     * queuing, and nothing in this class sets it back to false.
     */
    private boolean ready;

    /**
     * Builds the payload from the response headers. When the flag is true it also attaches the
     * response body info: reportFailure passes true and reportOpenResponse passes false.
     */
    private static NetworkEventGeneralCustom customFromResponse(Response response, boolean includeRequest)
    {
        Map<String, String> requestHeaders = NetworkEventCapture.headersToMap2(response.headers());

        NetworkEventGeneralCustom custom = new NetworkEventGeneralCustom(requestHeaders);
        if (includeRequest) {
            BodyInfo bodyInfo = NetworkEventCapture.getResponseBodyInfo2(response);
            custom.setBodyInfo(bodyInfo);
        }

        return custom;
    }

    /**
     * Builds the payload from the record's headers. With the flag true and a body present, it also
     * copies the body text and the record's no-body reason. Only reportOpen calls it, and always
     * with true.
     */
    private static NetworkEventGeneralCustom customFromRequest(RequestRecord requestRecord, boolean includeResponse)
    {
        NetworkEventGeneralCustom custom = new NetworkEventGeneralCustom(requestRecord.headers);
        if (includeResponse)
        {
            if (requestRecord.body != null)
            {
                custom.setBodyInfo(BodyInfo.fromBody(requestRecord.body.text));
                custom.no_body_reason = requestRecord.body.noBodyReason;
            }
        }

        return custom;
    }

    /**
     * Posts a Close event whose body is a JSON string of the close code and reason. For example,
     * code 1000 and reason "bye" give {"code":1000,"reason":"bye"}. No URL is set on this event.
     */
    public void reportClose(String uniqueId, int code, String reason)
    {
        try
        {
            NetworkEvent event = new NetworkEvent(uniqueId, NetworkEventType.WebSocket.toString());
            event.event = NetworkEvent.WebSocketEventType.Close;
            event.custom = new NetworkEventGeneralCustom();
            try
            {
                JSONObject json = new JSONObject();
                json.put("code", code);
                // putOpt skips a null reason, so code 1000 with a null reason yields just
                // {"code":1000}.
                json.putOpt("reason", reason);
                event.custom.body = json.toString();
            } catch (JSONException e) {
                Logger.error(logTag, "Failed to convert WebSocket info to json.", e);
            }

            NetworkInterceptor.getInstance().postNetworkEvent(event);
        }
        catch (Exception | OutOfMemoryError e)
        {
            Logger.error(logTag, "Failed to generate WebSocket event.", e);
        }
    }

    /**
     * Uses the URL captured at open time, which is null before any open. Incoming messages are
     * never queued, unlike sends.
     */
    public void reportMessage(String uniqueId, String message)
    {
        try
        {
            NetworkEvent event = new NetworkEvent(uniqueId, NetworkEventType.WebSocket.toString());
            event.event = NetworkEvent.WebSocketEventType.Message;
            event.url = url;
            event.custom = new NetworkEventGeneralCustom();
            event.custom.body = message;

            NetworkInterceptor.getInstance().postNetworkEvent(event);
        }
        catch (Exception | OutOfMemoryError e)
        {
            Logger.error(logTag, "Failed to generate WebSocket event.", e);
        }
    }

    /**
     * With a response, the event takes its status, decoded request URL, status message, headers
     * and body info. Without one, it gets an empty payload.
     */
    public void reportFailure(String uniqueId, Throwable t, Response response)
    {
        try
        {
            NetworkEvent event = new NetworkEvent(uniqueId, NetworkEventType.WebSocket.toString());
            event.event = NetworkEvent.WebSocketEventType.Error;
            if (response != null)
            {
                event.status = response.code();
                event.url = NetworkEventCapture.getDecodedUrl2(response.request());
                event.error = response.message();
                event.custom = customFromResponse(response, true);
            }
            else
            {
                event.custom = new NetworkEventGeneralCustom();
            }

            // Runs in both branches, so the throwable's text is recorded even when a response was
            // present.
            event.custom.setError(IoUtils.fromExceptionToString(t));

            NetworkInterceptor.getInstance().postNetworkEvent(event);
        }
        catch (Exception | OutOfMemoryError e)
        {
            Logger.error(logTag, "Failed to generate WebSocket event.", e);
        }
    }

    public void reportOpenResponse(String uniqueId, Response response)
    {
        try
        {
            NetworkEvent event = new NetworkEvent(uniqueId, NetworkEventType.WebSocket.toString());
            event.event = NetworkEvent.WebSocketEventType.Open;
            // The chained assignment stores the decoded URL both on this event and in the field,
            // so later message and send events reuse it.
            url = event.url = NetworkEventCapture.getDecodedUrl2(response.request());
            event.status = response.code();
            event.custom = customFromResponse(response, false);

            // The open event is posted before the queue is flushed, so queued sends are posted
            // after it.
            NetworkInterceptor.getInstance().postNetworkEvent(event);

            List<NetworkEvent> events = null;
            // Copying and clearing the queue and setting ready happen in one locked block. A
            // concurrent reportSend therefore either lands in the copy or sees ready and posts
            // directly; no event is left stranded in the queue.
            synchronized (pendingEvents)
            {
                if (pendingEvents.size() > 0)
                {
                    events = new ArrayList<>(pendingEvents);
                    pendingEvents.clear();
                }

                ready = true;
            }

            // Posting outside the lock keeps reportSend callers from waiting on these posts.
            if (events != null)
            {
                for (NetworkEvent ev : events)
                {
                    // Queued events were built while url could still be null, so each one gets the
                    // now-known URL before posting. For example, two sends before the open are
                    // queued, then both post with the open's URL right after the Open event.
                    ev.url = url;
                    NetworkInterceptor.getInstance().postNetworkEvent(ev);
                }
            }
        }
        catch (Exception | OutOfMemoryError e)
        {
            Logger.error(logTag, "Failed to generate WebSocket event.", e);
        }
    }

    /**
     * The post-or-queue decision is made under the lock, but the post itself happens outside it.
     */
    public void reportSend(String uniqueId, String data)
    {
        try
        {
            NetworkEvent event = new NetworkEvent(uniqueId, NetworkEventType.WebSocket.toString());
            event.event = NetworkEvent.WebSocketEventType.Send;
            // Set now, but overwritten at flush time if the event ends up queued.
            event.url = url;
            event.custom = new NetworkEventGeneralCustom();
            event.custom.body = data;

            boolean sendMessage = false;

            synchronized (pendingEvents)
            {
                if (ready)
                {
                    sendMessage = true;
                }
                else
                {
                    pendingEvents.add(event);
                }
            }

            if (sendMessage)
            {
                NetworkInterceptor.getInstance().postNetworkEvent(event);
            }
        }
        catch (Exception | OutOfMemoryError e)
        {
            Logger.error(logTag, "Failed to generate WebSocket event.", e);
        }
    }


    /**
     * Handles a "create" record: headers come from the record, body text and size are added when a
     * body is present, and no URL is set.
     */
    private void reportCreate(String uniqueId, RequestRecord requestRecord)
    {
        try
        {
            NetworkEvent event = new NetworkEvent(uniqueId, NetworkEventType.WebSocket.toString());
            event.event = NetworkEvent.WebSocketEventType.Create;

            event.custom = new NetworkEventGeneralCustom(requestRecord.headers);

            if (requestRecord.body != null) {
                // Size is the text's char count, or 0 for null or empty text; for example, "hello"
                // gives 5. String.length counts UTF-16 units, not bytes.
                event.setSize(StringUtils.isNullOrEmpty(requestRecord.body.text) ? 0 : requestRecord.body.text.length());
                event.custom.body = requestRecord.body.text;
            }

            NetworkInterceptor.getInstance().postNetworkEvent(event);
        }
        catch (Exception | OutOfMemoryError e)
        {
            Logger.error(logTag, "Failed to generate WebSocket event.", e);
        }
    }

    /**
     * Unlike reportOpenResponse, this only sets the url field; it neither changes ready nor
     * flushes pending sends.
     */
    private void reportOpen(String uniqueId, RequestRecord requestRecord)
    {
        try
        {
            NetworkEvent event = new NetworkEvent(uniqueId, NetworkEventType.WebSocket.toString());
            event.event = NetworkEvent.WebSocketEventType.Open;
            url = event.url = requestRecord.url;

            if (requestRecord.details != null)
            {
                Object status = requestRecord.details.get("status");
                // Only an Integer status is taken; any other type, such as a Double, leaves status
                // unset.
                if (status instanceof Integer)
                    event.status = (Integer) status;
            }

            event.custom = customFromRequest(requestRecord, true);

            NetworkInterceptor.getInstance().postNetworkEvent(event);
        }
        catch (Exception | OutOfMemoryError e)
        {
            Logger.error(logTag, "Failed to generate WebSocket event.", e);
        }
    }

    /**
     * Mirrors reportCreate but is tagged Close: headers plus body text and size, with no URL.
     */
    private void reportCloseFromState(String uniqueId, RequestRecord requestRecord)
    {
        try
        {
            NetworkEvent event = new NetworkEvent(uniqueId, NetworkEventType.WebSocket.toString());
            event.event = NetworkEvent.WebSocketEventType.Close;
            event.custom = new NetworkEventGeneralCustom(requestRecord.headers);

            if (requestRecord.body != null) {
                event.setSize(StringUtils.isNullOrEmpty(requestRecord.body.text) ? 0 : requestRecord.body.text.length());
                event.custom.body = requestRecord.body.text;
            }

            NetworkInterceptor.getInstance().postNetworkEvent(event);
        }
        catch (Exception | OutOfMemoryError e)
        {
            Logger.error(logTag, "Failed to generate WebSocket event.", e);
        }
    }

    /**
     * Takes the URL from the record, not from the url field. Without a body, custom stays unset.
     */
    private void reportOutgoingMessage(String uniqueId, RequestRecord requestRecord)
    {
        try
        {
            NetworkEvent event = new NetworkEvent(uniqueId, NetworkEventType.WebSocket.toString());
            event.event = NetworkEvent.WebSocketEventType.Send;
            event.url = requestRecord.url;

            if (requestRecord.body != null) {
                event.custom = new NetworkEventGeneralCustom();
                event.custom.body = requestRecord.body.text;
            }

            NetworkInterceptor.getInstance().postNetworkEvent(event);
        }
        catch (Exception | OutOfMemoryError e)
        {
            Logger.error(logTag, "Failed to generate WebSocket event.", e);
        }
    }

    /**
     * Mirrors reportOutgoingMessage but is tagged Message.
     */
    private void reportIncomingMessage(String uniqueId, RequestRecord requestRecord)
    {
        try
        {
            NetworkEvent event = new NetworkEvent(uniqueId, NetworkEventType.WebSocket.toString());
            event.event = NetworkEvent.WebSocketEventType.Message;
            event.url = requestRecord.url;

            if (requestRecord.body != null) {
                event.custom = new NetworkEventGeneralCustom();
                event.custom.body = requestRecord.body.text;
            }

            NetworkInterceptor.getInstance().postNetworkEvent(event);
        }
        catch (Exception | OutOfMemoryError e)
        {
            Logger.error(logTag, "Failed to generate WebSocket event.", e);
        }
    }

    /**
     * status and statusText are read from details only when they are an Integer and a String;
     * values of other types are ignored.
     */
    private void reportError(String uniqueId, RequestRecord requestRecord)
    {
        try
        {
            NetworkEvent event = new NetworkEvent(uniqueId, NetworkEventType.WebSocket.toString());
            event.event = NetworkEvent.WebSocketEventType.Error;
            event.url = requestRecord.url;
            event.custom = new NetworkEventGeneralCustom(requestRecord.headers);

            if (requestRecord.details != null)
            {
                Object status = requestRecord.details.get("status");
                if (status instanceof Integer)
                    event.status = (Integer) status;
                Object error = requestRecord.details.get("statusText");
                if (error instanceof String)
                    event.error = (String) error;
            }

            if (requestRecord.body != null) {
                event.setSize(StringUtils.isNullOrEmpty(requestRecord.body.text) ? 0 : requestRecord.body.text.length());
                event.custom.body = requestRecord.body.text;
            }

            NetworkInterceptor.getInstance().postNetworkEvent(event);
        }
        catch (Exception | OutOfMemoryError e)
        {
            Logger.error(logTag, "Failed to generate WebSocket event.", e);
        }
    }

    /**
     * Routes a record by its type string; "message_in" and "message" are aliases, as are
     * "message_out" and "send". An unmatched type is ignored. A null type throws
     * NullPointerException from the string switch, and this method has no catch of its own.
     */
    public void dispatch(String uniqueId, RequestRecord requestRecord) {
        switch (requestRecord.type)
        {
            case "create":
            {
                reportCreate(uniqueId, requestRecord);
                break;
            }
            case "open":
            {
                reportOpen(uniqueId, requestRecord);
                break;
            }
            case "message_in":
            case "message":
            {
                reportIncomingMessage(uniqueId, requestRecord);
                break;
            }
            case "message_out":
            case "send":
            {
                reportOutgoingMessage(uniqueId, requestRecord);
                break;
            }
            case "error":
            {
                reportError(uniqueId, requestRecord);
                break;
            }
            case "close":
            {
                reportCloseFromState(uniqueId, requestRecord);
                break;
            }
        }
    }
}
