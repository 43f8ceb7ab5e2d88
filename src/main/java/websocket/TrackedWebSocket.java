/*
 * Wraps an OkHttp WebSocket so that its traffic is reported to NetworkInterceptor's WebSocket
 * tracker under a random connection id. forwardingListener is the listener to give OkHttp; the
 * real listener and the real socket come in through setListener and setDelegate. Incoming events
 * go to the tracker first, then to the real listener, while outgoing calls go to the delegate.
 * Until a delegate is set, outgoing calls return null, 0 or false, or do nothing. Binary messages,
 * binary sends and closing events pass through without being tracked.
 */
package websocket;

import app.network.NetworkInterceptor;

import java.util.UUID;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class TrackedWebSocket implements WebSocket {
    private final String connectionId;
    /**
     * volatile because OkHttp's callback thread and the caller's threads read these fields without
     * locking.
     */
    private volatile WebSocket delegate;
    private volatile WebSocketListener listener;
    
    // Wrapper listener que encaminha para o listener real
    private final WebSocketListener forwardingListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // Notifica o WebSocketTracker
            NetworkInterceptor.getInstance().getWebSocketTracker()
                .trackOpen(connectionId, response);
            
            // Encaminha para o listener real
            if (listener != null) {
                // Events that arrive before setListener is called are still tracked but reach no
                // listener.
                listener.onOpen(webSocket, response);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // Notifica o WebSocketTracker
            NetworkInterceptor.getInstance().getWebSocketTracker()
                .trackMessageReceived(connectionId, text);
            
            // Encaminha para o listener real
            if (listener != null) {
                listener.onMessage(webSocket, text);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Encaminha para o listener real (não rastreado)
            if (listener != null) {
                listener.onMessage(webSocket, bytes);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Encaminha para o listener real
            if (listener != null) {
                listener.onClosing(webSocket, code, reason);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // Notifica o WebSocketTracker
            NetworkInterceptor.getInstance().getWebSocketTracker()
                .trackClosed(connectionId, code, reason);
            
            // Encaminha para o listener real
            if (listener != null) {
                listener.onClosed(webSocket, code, reason);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // Notifica o WebSocketTracker
            NetworkInterceptor.getInstance().getWebSocketTracker()
                .trackFailure(connectionId, t, response);
            
            // Encaminha para o listener real
            if (listener != null) {
                listener.onFailure(webSocket, t, response);
            }
        }
    };
    
    public TrackedWebSocket() {
        // A fresh id for each instance ties the open, message, close and failure records of one
        // socket together.
        connectionId = UUID.randomUUID().toString();
    }
    
    // Método público para obter o listener wrapper
    public WebSocketListener getForwardingListener() {
        return forwardingListener;
    }
    
    public void setDelegate(WebSocket delegate) {
        this.delegate = delegate;
    }
    
    public void setListener(WebSocketListener listener) {
        this.listener = listener;
    }
    
    @Override
    public Request request() {
        return delegate != null ? delegate.request() : null;
    }
    
    @Override
    public long queueSize() {
        return delegate != null ? delegate.queueSize() : 0;
    }
    
    @Override
    public boolean send(String text) {
        boolean result = delegate != null ? delegate.send(text) : false;
        
        // Only text the delegate accepted is tracked as sent; a false return, such as from a
        // closing socket, a full queue or no delegate, records nothing.
        if (result) {
            NetworkInterceptor.getInstance().getWebSocketTracker()
                .trackMessageSent(connectionId, text);
        }
        
        return result;
    }
    
    @Override
    public boolean send(ByteString bytes) {
        return delegate != null ? delegate.send(bytes) : false;
    }
    
    @Override
    public boolean close(int code, String reason) {
        return delegate != null ? delegate.close(code, reason) : false;
    }
    
    @Override
    public void cancel() {
        if (delegate != null) {
            delegate.cancel();
        }
    }
}
