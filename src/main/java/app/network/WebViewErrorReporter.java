/*
 * Builds error and page-load NetworkEvents for a WebView and posts them through the
 * NetworkInterceptor singleton. Each entry point checks the URL with UrlFilter.isNotDataUri and
 * drops the event when that returns false. Unlike the WebSocket reporter, these methods have no
 * catch blocks, so failures reach the caller.
 */
package app.network;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.bugsee.library.network.data.NetworkEventGeneralCustom;
import com.bugsee.library.network.data.NetworkEventType;
import com.bugsee.library.network.data.WebViewErrorInfo;
import com.bugsee.library.serverapi.data.event.NetworkEvent;

import java.util.HashMap;

// Reports WebView load errors and page load events as network events
class WebViewErrorReporter
{
    /**
     * Wraps the request and error in a WebViewErrorInfo, which becomes the payload's error.
     * Headers come from the request, or are null when there is no request.
     */
    private NetworkEventGeneralCustom buildErrorCustom(WebResourceRequest request, WebResourceError error)
    {
        WebViewErrorInfo errorInfo = new WebViewErrorInfo();
        errorInfo.Request = new WebViewErrorInfo.Request(request);
        errorInfo.Error = new WebViewErrorInfo.Error(error);
        NetworkEventGeneralCustom custom = new NetworkEventGeneralCustom(request == null ? null : request.getRequestHeaders());
        custom.setError(errorInfo);

        return custom;
    }

    /**
     * The status code goes into the error payload as {"errorCode": statusCode}, so 404 gives
     * errorCode 404; the reason phrase becomes the event's error text.
     */
    void reportErrorCode(int statusCode, String reasonPhrase, String url, String uniqueId)
    {
        if (!UrlFilter.isNotDataUri(url)) {
            return;
        }

        NetworkEvent ne = new NetworkEvent(uniqueId, NetworkEventType.Errors.toString());
        ne.url = url;
        ne.error = reasonPhrase;
        ne.custom = new NetworkEventGeneralCustom();
        HashMap<String, Object> errorData = new HashMap<>();
        errorData.put("errorCode", statusCode);
        ne.custom.setError(errorData);

        NetworkInterceptor.getInstance().postNetworkEvent(ne);
    }

    void reportResourceError(WebResourceRequest request, WebResourceError error, String uniqueId)
    {
        // Only the both-null case is dropped here; if just one argument is null, the event is
        // still built with the matching fields unset.
        if (request == null && error == null) {
            return;
        }

        NetworkEvent ne = new NetworkEvent(uniqueId, NetworkEventType.Errors.toString());

        if (request != null) {
            ne.method = request.getMethod();
        }

        if (request != null && request.getUrl() != null) {
            ne.url = request.getUrl().toString();
        }

        // This check runs after the method and URL are read, so a request without a URL passes a
        // null URL to the filter.
        if (!UrlFilter.isNotDataUri(ne.url)) {
            return;
        }

        if (error != null && error.getDescription() != null) {
            ne.error = error.getDescription().toString();
        }

        ne.custom = buildErrorCustom(request, error);

        NetworkInterceptor.getInstance().postNetworkEvent(ne);
    }

    /**
     * The method is fixed to GET. Only a Complete event gets status 200; other types leave status
     * unset.
     */
    void reportRequestEvent(NetworkEventType eventType, String url, String uniqueId)
    {
        if (!UrlFilter.isNotDataUri(url)) {
            return;
        }

        NetworkEvent ne = new NetworkEvent(uniqueId, eventType.toString());
        ne.method = "GET";
        ne.url = url;
        if (eventType == NetworkEventType.Complete) {
            ne.status = 200;
        }

        NetworkInterceptor.getInstance().postNetworkEvent(ne);
    }
}
