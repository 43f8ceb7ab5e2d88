/*
 * Process-wide hub that receives network callbacks from HttpURLConnection, both OkHttp
 * generations, WebView and in-page JavaScript, and forwards each callback to a matching tracker.
 * Every post method first checks that c_2.v().t() is non-null and that its n() returns true. It
 * then delegates inside a try that logs any Exception or OutOfMemoryError, so a capture failure
 * never reaches the caller's request. initialize2 pulls the platform's default http and https
 * handlers by reflection and installs this object as the JVM's URL stream handler factory.
 * postNetworkEvent sends an event to c_2.v().r().k either directly or through the optional user
 * filter first.
 */
package app.network;

import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.bugsee.library.network.NetworkEventFilter;
import com.bugsee.library.network.NetworkEventListener;
import com.bugsee.library.network.data.BufferInfo;
import com.bugsee.library.network.data.BugseeNetworkEvent;
import com.bugsee.library.network.data.BugseeNetworkEventImpl;
import com.bugsee.library.network.data.NetworkEventType;
import com.bugsee.library.serverapi.data.event.NetworkEvent;
import com.squareup.okhttp.Interceptor;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.HashMap;

import okhttp3.Response;
import tracking.PausableSession;
import util.Logger;
import util.Reflection;
import webview.monitor.RequestRecord;

public class NetworkInterceptor implements PausableSession, URLStreamHandlerFactory {
    private static final String TAG = "i";

    private static NetworkInterceptor instance;
    /**
     * Guards only eventFilter. The trackers and the handler fields are read without it.
     */
    private final Object lock = new Object();
    /**
     * The trackers are final and shared by all threads. URL connection callbacks go to
     * urlConnectionTracker, and both OkHttp versions go to okHttpTracker.
     */
    private final ChatMessageSource urlConnectionTracker = new ChatMessageSource();
    private final NetworkEventCapture okHttpTracker = new NetworkEventCapture();
    private final NetworkEventTracker jsEventTracker = new NetworkEventTracker();
    private final WebViewErrorReporter webViewTracker = new WebViewErrorReporter();
    private final WebSocketEventReporter webSocketTracker = new WebSocketEventReporter();

    /**
     * Null means no filtering: postNetworkEvent then sends every unfiltered event straight on.
     */
    private NetworkEventFilter eventFilter;
    /**
     * Set after the first initialize2 call whether or not the factory was installed, so setup is
     * never retried.
     */
    private boolean initialized;
    /**
     * Platform default handlers captured by initialize2 and handed to every FallbackStreamHandler.
     * Both stay null when reflection fails.
     */
    private URLStreamHandler standardHttpsHandler;
    private URLStreamHandler standardHttpHandler;

    /**
     * Receives events handed back from the filter. Only BugseeNetworkEventImpl instances can be
     * unwrapped to their NetworkEvent and posted; any other implementation is dropped.
     */
    private final NetworkEventListener eventListener = new NetworkEventListener() {
        @Override
        public void onEvent(BugseeNetworkEvent event) {
            if (event instanceof BugseeNetworkEventImpl) {
                BugseeNetworkEventImpl bugseeNetworkEventImpl = (BugseeNetworkEventImpl) event;
                com.bugsee.library.c_2.v().r().k(bugseeNetworkEventImpl.getEvent());
            }
        }
    };

    /**
     * Double-checked locking on the class object. Only the first caller that still finds instance
     * null under the lock creates it, and every later call returns that same object.
     */
    public static NetworkInterceptor getInstance() {
        if (NetworkInterceptor.instance == null) {
            synchronized (NetworkInterceptor.class) {
                if (NetworkInterceptor.instance == null) {
                    NetworkInterceptor.instance = new NetworkInterceptor();
                }
            }
        }

        return NetworkInterceptor.instance;
    }

    /**
     * Builds a throwaway URL with the given scheme so java.net.URL attaches its default handler,
     * then reads that private field by reflection. Returns null on any failure, which stops
     * initialize2 from installing the factory.
     */
    private URLStreamHandler createStandardHandler(String url) {
        // the handler field of java.net.URL has a different name from API 24 on
        String handlerFieldName = "streamHandler";
        if (Build.VERSION.SDK_INT >= 24) {
            handlerFieldName = "handler";
        }

        try {
            URL standardHttpUrl = new URL(url);
            Field standardHandlerField = Reflection.findField(standardHttpUrl.getClass(), handlerFieldName);
            standardHandlerField.setAccessible(true);
            return (URLStreamHandler) standardHandlerField.get(standardHttpUrl);
        } catch (Exception e) {
            Logger.error(TAG, "Failed to get standard URLStreamHandler for " + url, e);
        }

        return null;
    }

    /**
     * java.net.URL asks the installed factory for a handler. Returning null for anything but http
     * or https lets URL use its built-in lookup. A fresh FallbackStreamHandler is built per call,
     * with the https default passed before the http default.
     */
    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)) {
            return new FallbackStreamHandler(standardHttpsHandler, standardHttpHandler);
        }

        return null;
    }

    /**
     * No pause or resume state is kept, so this and pause are both no-ops.
     */
    @Override
    public void resume() {

    }

    public void setEventFilter(NetworkEventFilter eventFilter) {
        synchronized (lock) {
            this.eventFilter = eventFilter;
        }
    }

    /**
     * No trace events are kept; callers get null, not an empty map.
     */
    @Override
    public HashMap getTraceEvents() {
        return null;
    }

    /**
     * Copies the filter under lock into a local so a concurrent setEventFilter cannot swap it
     * mid-call. The filter callback itself then runs outside the lock.
     */
    void postNetworkEvent(NetworkEvent event) {

        NetworkEventFilter copy;

        synchronized (lock) {
            copy = eventFilter;
        }

        // Events already marked isFiltered bypass the filter. With no filter set, every event goes
        // directly to c_2.v().r().k.
        if (copy == null || event.isFiltered) {
            com.bugsee.library.c_2.v().r().k(event);
        } else {
            copy.filter(new BugseeNetworkEventImpl(event), eventListener);
        }
    }

    @Override
    public void pause() {

    }

    /**
     * For the pre-okhttp3 com.squareup.okhttp chain. It shares okHttpTracker with the okhttp3
     * methods but calls its legacy entry point.
     */
    void postInterceptorBeforeEvent(Interceptor.Chain chain, String requestId) {

        // When t() returns null nothing is tracked. The same guard, plus the n() check, opens
        // every post method below.
        if (com.bugsee.library.c_2.v().t() == null) {
            return;
        }

        try {
            if (com.bugsee.library.c_2.v().t().n()) {
                this.okHttpTracker.onLegacyBefore(chain, requestId);
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger.error(TAG, "postBeforeEvent() method failed", e);
        }
    }

    /**
     * Public entry for requests reported from page JavaScript. A RequestRecord whose type is "ws"
     * goes to webSocketTracker, and any other type goes to jsEventTracker.
     */
    public void postJSInterceptedEvent(String requestId, RequestRecord requestRecord) {
        if (com.bugsee.library.c_2.v().t() == null) {
            return;
        }

        try {
            if (com.bugsee.library.c_2.v().t().n()) {
                // A null type throws NullPointerException here, which the catch below logs instead
                // of passing on.
                if (requestRecord.type.equals("ws")) {
                    this.webSocketTracker.dispatch(requestId, requestRecord);
                } else {
                    this.jsEventTracker.track(requestId, requestRecord);
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger.error(TAG, "postJSIntercepteedEvent() method failed", e);
        }
    }

    /**
     * This method, postInputStreamClosedEvent2 and postConnectionBeforeEvent are the three
     * HttpURLConnection hooks, and all of them feed urlConnectionTracker with the connection and
     * its requestId. Here exception may carry the failure of the exchange.
     */
    void postCompleteEvent2(HttpURLConnection connection, BufferInfo bufferInfo, Exception exception, String requestId) {
        if (com.bugsee.library.c_2.v().t() == null) {
            return;
        }

        try {
            if (com.bugsee.library.c_2.v().t().n()) {
                this.urlConnectionTracker.onComplete(connection, bufferInfo, exception, requestId);
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger.error(TAG, "postCompleteEvent() method failed", e);
        }
    }

    void postInputStreamClosedEvent2(HttpURLConnection connection, BufferInfo bufferInfo, String requestId) {
        if (com.bugsee.library.c_2.v().t() == null) {
            return;
        }

        try {
            if (com.bugsee.library.c_2.v().t().n()) {
                this.urlConnectionTracker.onInputStreamClosed(connection, bufferInfo, requestId);
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger.error(TAG, "postInputStreamClosedEvent() method failed", e);
        }
    }

    void postConnectionBeforeEvent(HttpURLConnection connection, String requestId) {
        if (com.bugsee.library.c_2.v().t() == null) {
            return;
        }

        try {
            if (com.bugsee.library.c_2.v().t().n()) {
                this.urlConnectionTracker.onBefore(connection, requestId);
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger.error(TAG, "postBeforeEvent() method failed", e);
        }
    }

    /**
     * okhttp3 counterpart of postInterceptorBeforeEvent. postOkHttpCompleteEvent reports the
     * outcome through the same okHttpTracker.
     */
    void postOkHttpBeforeEvent(okhttp3.Interceptor.Chain chain, String requestId) {
        if (com.bugsee.library.c_2.v().t() == null) {
            return;
        }

        try {
            if (com.bugsee.library.c_2.v().t().n()) {
                this.okHttpTracker.onBefore(chain, requestId);
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger.error(TAG, "postBeforeEvent() method failed", e);
        }
    }

    void postOkHttpCompleteEvent(okhttp3.Interceptor.Chain chain, Response response, String requestId, Exception exception) {
        if (com.bugsee.library.c_2.v().t() == null) {
            return;
        }

        try {
            if (com.bugsee.library.c_2.v().t().n()) {
                this.okHttpTracker.onComplete(chain, response, requestId, exception);
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger.error(TAG, "postCompleteEvent() method failed", e);
        }
    }

    /**
     * Returns the shared tracker itself. Calls made on it directly bypass the t() and n() checks
     * and the error logging of the post methods.
     */
    public WebSocketEventReporter getWebSocketTracker() {
        return webSocketTracker;
    }

    public void initialize2() {
        if (initialized) {
            return;
        }

        // The defaults must be read before the factory is installed; after that, new URLs would
        // receive this factory's handler instead of the built-in one.
        standardHttpHandler = createStandardHandler("http://www.google.com");
        standardHttpsHandler = createStandardHandler("https://www.google.com");

        // Installs the factory only when both defaults were found, so createURLStreamHandler never
        // hands null handlers to FallbackStreamHandler.
        if (standardHttpHandler != null && standardHttpsHandler != null) {
            // URL.setURLStreamHandlerFactory throws an Error when a factory is already set for
            // this JVM, which is why Throwable is caught here rather than Exception.
            try {
                // routes http and https URL connections through this factory
                URL.setURLStreamHandlerFactory(this);
            } catch (Throwable t) {
                Logger.error(TAG, "initialize() method failed", t);
            }
        }

        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The WebView hooks report resource errors, HTTP error responses and load events, each to
     * webViewTracker with its requestId.
     */
    public void postWebViewError2(WebResourceRequest request, WebResourceError error, String requestId) {
        if (com.bugsee.library.c_2.v().t() == null) {
            return;
        }

        try {
            if (com.bugsee.library.c_2.v().t().n()) {
                this.webViewTracker.reportResourceError(request, error, requestId);
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger.error(TAG, "postWebViewError() method failed", e);
        }
    }

    /**
     * Passes an HTTP status such as 404, with its reason phrase and url, to the WebView tracker.
     */
    public void postWebViewEvent(int statusCode, String reasonPhrase, String url, String requestId) {
        if (com.bugsee.library.c_2.v().t() == null) {
            return;
        }

        try {
            if (com.bugsee.library.c_2.v().t().n()) {
                this.webViewTracker.reportHttpError(statusCode, reasonPhrase, url, requestId);
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger.error(TAG, "postWebViewError() method failed", e);
        }
    }

    public void postWebViewLoadEvent2(NetworkEventType eventType, String method, String requestId) {
        if (com.bugsee.library.c_2.v().t() == null) {
            return;
        }

        try {
            if (com.bugsee.library.c_2.v().t().n()) {
                this.webViewTracker.reportLoadEvent(eventType, method, requestId);
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger.error(TAG, "postWebViewLoadEvent() method failed", e);
        }
    }

    /**
     * Legacy com.squareup.okhttp completion, the counterpart of postInterceptorBeforeEvent. ex is
     * passed through to okHttpTracker unchanged.
     */
    void postLegacyCompleteEvent(Interceptor.Chain chain, com.squareup.okhttp.Response response, String requestId, Exception ex) {
        if (com.bugsee.library.c_2.v().t() == null) {
            return;
        }

        try {
            if (com.bugsee.library.c_2.v().t().n()) {
                this.okHttpTracker.onLegacyComplete(chain, response, requestId, ex);
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger.error(TAG, "postCompleteEvent() method failed", e);
        }
    }
}
