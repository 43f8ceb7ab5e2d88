/*
 * Records Ktor client traffic as network events posted to NetworkInterceptor.getInstance().
 * onRequest stores a random UUID in the built request's attributes under eventIdKey and posts a
 * Before event with headers, a body summary and a size. onResponse looks the same id up again,
 * posts a Redirect event when a location header is present, then a Complete event with status,
 * headers, body and size, so onRequest must run first for the events to share one id. requestBody
 * and responseBody check content type, charset, encoding and size in turn, read channel content
 * one blocking chunk at a time, and turn capture failures into a BodyInfo with a NoBodyReason.
 */
package app.network;

import android.os.Build;

import com.bugsee.library.network.data.BodyInfo;
import com.bugsee.library.network.data.NetworkEventGeneralCustom;
import com.bugsee.library.network.data.NetworkEventType;
import com.bugsee.library.network.data.NoBodyReason;
import com.bugsee.library.serverapi.data.event.NetworkEvent;
import com.bugsee.library.util.StringUtils;

import io.ktor.client.call.HttpClientCall;
import io.ktor.client.request.HttpRequest;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.request.HttpRequestData;
import io.ktor.client.statement.HttpResponse;
import io.ktor.client.statement.HttpResponseContainer;
import io.ktor.http.ContentType;
import io.ktor.http.Headers;
import io.ktor.http.content.ByteArrayContent;
import io.ktor.http.content.OutgoingContent;
import io.ktor.http.content.OutputStreamContent;
import io.ktor.http.content.TextContent;
import io.ktor.util.AttributeKey;
import io.ktor.util.Attributes;
import io.ktor.util.pipeline.PipelineContext;
import io.ktor.utils.io.ByteReadChannel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import okhttp3copy.MediaType;

import util.CoroutineRunner;
import util.Logger;

public abstract class KtorNetworkEvents {
    private static final String TAG = "f";
    /**
     * Links both halves of one call: onRequest stores the event id here and onResponse reads it
     * back, so the Before and Complete events carry the same id.
     */
    public static final AttributeKey eventIdKey = new AttributeKey("KTOR_BUGSEE_EVENT_ID");

    /**
     * Any Content-Encoding other than identity, compared case-insensitively, counts as encoded.
     * For example, gzip gives true, while identity or no header gives false.
     */
    private static boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * With no content type, the caller's default decides; otherwise the type and subtype are
     * rewrapped and HttpUtils.isTextualContent decides.
     */
    private static boolean isLoggable(ContentType contentType, boolean defaultReturn) {
        if (contentType == null) {
            return defaultReturn;
        }

        return HttpUtils.isTextualContent(new com.bugsee.library.network.data.ContentType(contentType.getContentType(), contentType.getContentSubtype()));
    }

    private static boolean isLoggableMedia(MediaType mediaType, boolean defaultReturn) {
        if (mediaType == null) {
            return defaultReturn;
        }

        return HttpUtils.isTextualContent(new com.bugsee.library.network.data.ContentType(mediaType.type(), mediaType.subtype()));
    }

    /**
     * Continuation that completes a CompletableFuture with whatever resumeWith receives. Below API
     * level N, where CompletableFuture does not exist, create returns null and resumeWith does
     * nothing.
     */
    private static class FutureContinuation implements kotlin.coroutines.Continuation {
        private final CompletableFuture future;

        public FutureContinuation(CompletableFuture future) {
            this.future = future;
        }

        public static FutureContinuation create() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return new FutureContinuation(FutureFactory.newFuture());
            }
            return null;
        }

        @Override
        public pi.f_2 getContext() {
            return pi.g_2.a;
        }

        @Override
        public void resumeWith(Object result) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    future.complete(result);
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }
            }
        }
    }

    /**
     * Reads contentLength bytes, or fewer if the channel ends first; a length below 1 returns null
     * without reading. The buffer's size caps the read, so bytes past the length are not taken.
     */
    private static byte[] readFixed(int contentLength, ByteReadChannel content) {
        if (contentLength < 1) {
            return null;
        }

        FutureContinuation continuation = FutureContinuation.create();

        ByteBuffer byteBuffer = ByteBuffer.allocate(contentLength);

        while (byteBuffer.hasRemaining()) {
            // Each pass blocks on one readAvailable call, which advances the buffer position; the
            // result is taken as the count of bytes read.
            Object ret = CoroutineRunner.runBlocking(new ChannelReadFunction(content, byteBuffer));
            // readAvailable returns -1 once the channel is closed and drained, so a negative or
            // null result ends the loop.
            if (ret == null || (int) ret < 0) {
                break;
            }
        }

        // For example, contentLength 100 with the channel ending after 60 bytes gives a 60-byte
        // copy. A full buffer returns its backing array as is.
        return byteBuffer.hasRemaining() ? java.util.Arrays.copyOf(byteBuffer.array(), byteBuffer.position()) : byteBuffer.array();
    }

    /**
     * Calls the suspending readAvailable(ByteBuffer) in its JVM form, with the continuation passed
     * explicitly; the result is either a byte count or Kotlin's suspension marker.
     */
    private static Object readAvailable(ByteReadChannel thiz, ByteBuffer dst, kotlin.coroutines.Continuation continuation) {
        return thiz.readAvailable((java.nio.ByteBuffer) dst, continuation);
    }

    public static Object readChunk(ByteReadChannel thiz, ByteBuffer dst, kotlin.coroutines.Continuation continuation) {
        return readAvailable(thiz, dst, continuation);
    }

    /**
     * Reads chunks until the channel ends or the total passes max, so the result may be longer
     * than max. Callers compare its length with max: with max 1000 and a 1500-byte body, reading
     * stops once the total passes 1000, and the caller reports SizeTooLarge.
     */
    private static byte[] readUpTo(ByteReadChannel content, int max) {
        int readTotal = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The buffer is one byte larger than max, so a single read can already show that the body
        // is too large.
        ByteBuffer chunkBuffer = ByteBuffer.allocate(max + 1);
        Object ret;
        do {
            chunkBuffer.clear();

            ret = CoroutineRunner.runBlocking(new ChannelReadFunction(content, chunkBuffer));

            if (ret != null) {
                int len = (int)ret;
                if (len >= 0) {
                    readTotal += len;
                    baos.write(chunkBuffer.array(), 0, len);
                }
                else {
                break;
                }
            } else {
                break;
            }
        } while (readTotal <= max);

        return baos.toByteArray();
    }

    /**
     * Check order is as follows: no body, then a non-loggable type, then an unsupported charset,
     * then encoded content, then a declared length over the c_2.v().x() ceiling. Only after these
     * is the body read by content class and its size checked again.
     */
    private static BodyInfo requestBody(HttpRequestData request) {
        try {
            OutgoingContent requestBody = request.getBody();

            if (requestBody == null) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.NoData);
            }

            String encoding = request.getHeaders().get("Charset");

            // Used as isLoggable's default, so this flag alone decides whether a body with no
            // content type is captured.
            boolean showUnknown = com.bugsee.library.c_2.v().t().q();

            boolean loggable = isLoggable(requestBody.getContentType(), showUnknown);
            if (!loggable) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedContentType);
            }

            Charset charsetInstance = null;
            if (requestBody.getContentType() != null) {
                // Charset.forName throws for a null or unknown name, such as when there is no
                // charset parameter. The catch leaves charsetInstance null, so the Charset header
                // fallback below applies.
                try {
                    charsetInstance = Charset.forName(requestBody.getContentType().parameter("charset"));
                }
                catch (Throwable ignore) {
                }
            }
            if (charsetInstance == null) {
                // A named but unsupported charset stops capture, while an absent name falls back
                // to the platform default.
                if (!StringUtils.isNullOrEmpty(encoding) && !Charset.isSupported(encoding)) {
                    Logger.warn(TAG, StringUtils.formatWithDefaultLocale("Charset {0} is not supported on Android", encoding));
                    return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedCharset);
                }
                charsetInstance = StringUtils.isNullOrEmpty(encoding) ? Charset.defaultCharset() : Charset.forName(encoding);
            }

            byte[] data = null;
            long contentLength = 0;

            if (isEncoded(request.getHeaders())) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.EncodedContent);
            }

            // A declared length is checked before any read, so an oversized channel body is never
            // buffered.
            if (requestBody.getContentLength() != null && requestBody.getContentLength() != 0) {
                contentLength = requestBody.getContentLength();

                if (contentLength > com.bugsee.library.c_2.v().x()) {
                    return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge, contentLength);
                }
            }

            // Text and byte-array content expose their bytes directly. Channel content is read
            // with readFixed when a length is declared, and otherwise with readUpTo up to the
            // ceiling. Other content classes leave data null.
            if (requestBody instanceof TextContent) {
                TextContent body = (TextContent) requestBody;
                data =  body.bytes();
            } else if (requestBody instanceof ByteArrayContent) {
                ByteArrayContent body = (ByteArrayContent) requestBody;
                data = body.bytes();
            } else if (requestBody instanceof OutgoingContent.ReadChannelContent) {
                OutgoingContent.ReadChannelContent body = (OutgoingContent.ReadChannelContent) requestBody;
                ByteReadChannel bodyChannel = body.readFrom();

                if (contentLength > 0) {
                    data = readFixed((int) contentLength, bodyChannel);
                }
                else {
                    data = readUpTo(bodyChannel, com.bugsee.library.c_2.v().x());
                    if (data == null) {
                        return BodyInfo.fromNoBodyReason(NoBodyReason.CantReadData, contentLength);
                    }
                }
            } else if (requestBody instanceof OutputStreamContent) {
                // output stream content is not captured
            }

            // With no declared length, the size is the number of bytes read; the check below
            // catches a readUpTo result longer than the ceiling.
            if (contentLength == 0) {
                contentLength = data != null ? data.length : 0;
            }

            if (contentLength > com.bugsee.library.c_2.v().x()) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge, contentLength);
            }

            return BodyInfo.fromBody(data != null ?
                new String(data, charsetInstance) : "", contentLength);
        }
        catch (Exception ex) {
            // Exceptions and OutOfMemoryError from buffering are logged and fall through to
            // CantReadData.
            Logger.error(TAG, "Failed to read response body", ex);
        }
        catch (OutOfMemoryError ex) {
            Logger.error(TAG, "Failed to read response body", ex);
        }

        return BodyInfo.fromNoBodyReason(NoBodyReason.CantReadData);
    }

    /**
     * A missing or unparsable header gives 0, which callers treat as an unknown length.
     */
    private static long contentLength(Headers headers) {
        String contentLengthHeader = headers.get("content-length");

        if (contentLengthHeader != null) {
            try {
               return Long.parseLong(contentLengthHeader);
            }
            catch (Throwable ignore) {
            }
        }

        return 0;
    }

    /**
     * Response counterpart of requestBody, with the size taken from the content-length header. A
     * declared length is checked before reading, for example 1500 against a ceiling of 1000 is
     * rejected unread. An undeclared length is read with readUpTo and rejected afterwards if the
     * result is too long.
     */
    private static BodyInfo responseBody(HttpResponse response) {
        try {
            long contentLength = contentLength(response.getHeaders());

            String encoding = response.getHeaders().get("Charset");

            MediaType mediaType = HttpUtils.parseMediaType(response.getHeaders().get("Content-Type"));

            if (mediaType == null) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedContentType, contentLength);
            }

            if (!HttpUtils.isTextualContent(new com.bugsee.library.network.data.ContentType(mediaType.type(), mediaType.subtype()))) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedContentType, contentLength);
            }

            boolean showUnknown = com.bugsee.library.c_2.v().t().q();
            if (!isLoggableMedia(mediaType, showUnknown)) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedContentType, contentLength);
            }

            // Charset order: the Content-Type charset parameter first, then the Charset header,
            // then the platform default.
            Charset charsetInstance = mediaType.charset();
            if (charsetInstance == null) {
                if (!StringUtils.isNullOrEmpty(encoding) && !Charset.isSupported(encoding)) {
                    Logger.warn(TAG, StringUtils.formatWithDefaultLocale("Charset {0} is not supported on Android", encoding));
                    return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedCharset, contentLength);
                }
                charsetInstance = StringUtils.isNullOrEmpty(encoding) ? Charset.defaultCharset() : Charset.forName(encoding);
            }

            byte[] data = null;

            if (isEncoded(response.getHeaders())) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.EncodedContent, contentLength);
            }

            final int maxSize = com.bugsee.library.c_2.v().x();
            if (contentLength > 0) {
                if (contentLength > maxSize) {
                    return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge, contentLength);
                }
                data = readFixed((int) contentLength, response.getContent());
            }
            else {
                data = readUpTo(response.getContent(), maxSize);
                if (data == null) {
                    return BodyInfo.fromNoBodyReason(NoBodyReason.CantReadData);
                }
                if (data.length > maxSize) {
                    return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge);
                }
                contentLength = data.length;
            }

            return BodyInfo.fromBody(data != null ?
                    new String(data, charsetInstance) : "", contentLength);
        }
        catch (Exception ex) {
            Logger.error(TAG, "Failed to read response body", ex);
        }
        catch (OutOfMemoryError ex) {
            Logger.error(TAG, "Failed to read response body", ex);
        }

        return BodyInfo.fromNoBodyReason(NoBodyReason.CantReadData);
    }

    /**
     * Single-valued headers map to their string and multi-valued ones to the whole list, so two
     * Set-Cookie values stay a List. Null headers give an empty map.
     */
    private static Map headersToMap(Headers headers) {
        Map<String, Object> map = new HashMap<>();

        if (headers != null) {
            Set<String> headersNamesSet = headers.names();
            Object value;

            if (headersNamesSet != null) {
                for (String headarName : headersNamesSet) {
                    List headarList = headers.getAll(headarName);

                    value = headarList;
                    if (value != null && headarList.size() == 1) {
                        value = headarList.get(0);
                    }

                    map.put(headarName, value);
                }
            }
        }

        return map;
    }

    private static NetworkEventGeneralCustom requestCustom(HttpRequestData request) {
        NetworkEventGeneralCustom eventCustom = new NetworkEventGeneralCustom(
                headersToMap(request.getHeaders()));

        eventCustom.setBodyInfo(requestBody(request));

        return eventCustom;
    }

    private static NetworkEventGeneralCustom responseCustom(HttpResponse response) {
        NetworkEventGeneralCustom eventCustom = new NetworkEventGeneralCustom(
                headersToMap(response.getHeaders()));

        eventCustom.setBodyInfo(responseBody(response));

        return eventCustom;
    }

    /**
     * The size is the body's declared length, else the content-length header, else 0. Exceptions
     * from getContentLength are ignored.
     */
    private static long requestSize(HttpRequestData request) {
        OutgoingContent body = request.getBody();

        if (body != null) {
            try {
                Long size = body.getContentLength();
                if (size != null) {
                    return size;
                }
            }
            catch (Throwable ignore) {
            }
        }

        return contentLength(request.getHeaders());
    }

    /**
     * Posts a Redirect event only when the response has a non-empty location header, using that
     * target as the URL.
     */
    private static void reportRedirect(HttpClientCall call, String eventId) {
        HttpResponse redirectResponse = call.getResponse();

        if (redirectResponse == null) {
            return;
        }

        String redirectUrl = redirectResponse.getHeaders().get("location");

        if(!StringUtils.isNullOrEmpty(redirectUrl)) {
            final NetworkEvent redirectEvent = new NetworkEvent(
                    eventId,
                    NetworkEventType.Redirect.toString());

            redirectEvent.url = redirectUrl;
            redirectEvent.status = redirectResponse.getStatus().getValue();

            HttpRequest request = call.getRequest();
            if (request != null) {
                redirectEvent.method = request.getMethod().getValue();
            }

            NetworkInterceptor.getInstance().postNetworkEvent(redirectEvent);
        }
    }

    public static void onRequest(HttpRequestBuilder builder) {
        HttpRequestData requestData = builder.build();

        String url = requestData.getUrl().toString();

        // URLs for which isNotDataUri is false produce no event and no id.
        if (!HttpUtils.isNotDataUri(url)) {
            return;
        }

        String eventId = UUID.randomUUID().toString();

        Attributes attributes = requestData.getAttributes();
        if (attributes != null) {
            // Without attributes, no id is stored, so onResponse falls back to a new UUID and the
            // events do not pair.
            attributes.put(eventIdKey, eventId);
        }

        final NetworkEvent networkEvent = new NetworkEvent(
                eventId,
                NetworkEventType.Before.toString());

        networkEvent.url = url;
        networkEvent.method = builder.getMethod().getValue();
        networkEvent.custom = requestCustom(requestData);

        // take the size from the real data that will be transmitter
        long requestSize = requestSize(requestData);
        // A zero size is replaced by the size held in networkEvent.custom.
        if (requestSize == 0) {
            requestSize = networkEvent.custom.size;
        }

        networkEvent.setSize(requestSize);

        NetworkInterceptor.getInstance().postNetworkEvent(networkEvent);
    }

    public static void onResponse(PipelineContext pipelineContext, HttpResponseContainer responseContainer) {
        HttpClientCall call = (HttpClientCall) pipelineContext.getContext();
        if (call == null) {
            return;
        }

        if (!HttpUtils.isNotDataUri(call.getRequest().getUrl().toString())) {
            return;
        }

        // The id is looked up in the call attributes, then the request attributes, then a new
        // UUID, so a Complete event is posted even without a matching Before.
        String eventId = (String) call.getAttributes().getOrNull(eventIdKey);
        if (StringUtils.isNullOrEmpty(eventId)) {
            eventId = (String) call.getRequest().getAttributes().getOrNull(eventIdKey);
        }

        if (StringUtils.isNullOrEmpty(eventId)) {
            eventId = UUID.randomUUID().toString();
        }

        reportRedirect(call, eventId);

        HttpRequest request = call.getRequest();

        HttpResponse response = call.getResponse();

        final NetworkEvent networkEvent = new NetworkEvent(
                eventId,
                NetworkEventType.Complete.toString());

        if (request != null) {
            networkEvent.url = request.getUrl().toString();
            networkEvent.method = request.getMethod().getValue();
        }

        networkEvent.custom = responseCustom(call.getResponse());

        networkEvent.status = response.getStatus().getValue();

        // Size comes from the content-length header, or from the custom part when the header gives
        // 0.
        long responseSize = contentLength(response.getHeaders());

        if (responseSize == 0) {
            responseSize = networkEvent.custom.size;
        }

        networkEvent.setSize(responseSize);

        NetworkInterceptor.getInstance().postNetworkEvent(networkEvent);
    }
}
