/*
 * Turns OkHttp 2 (com.squareup.okhttp) and OkHttp 3 calls into NetworkEvent records posted to the
 * NetworkInterceptor singleton: a Before event when the request leaves, then an optional Redirect
 * event followed by Complete or Errors when it ends, all under one requestId. Each event carries
 * headers as a map and a BodyInfo holding either the body text or a NoBodyReason, decided by
 * checks of content type, Content-Encoding, size limit and charset. Response bodies are buffered
 * one byte past a limit and read from a clone, so the app's own read stays intact. Most methods
 * exist once per OkHttp generation, and the okhttp3 path drops websocket upgrade events.
 */
package app.network;

import android.net.Uri;
import android.os.Build;

import com.bugsee.library.c_2;
import com.bugsee.library.f_2;
import com.bugsee.library.network.data.BodyEncoding;
import com.bugsee.library.network.data.BodyEncodingUtils;
import com.bugsee.library.network.data.BodyInfo;
import com.bugsee.library.network.data.ContentType;
import com.bugsee.library.network.data.NetworkEventGeneralCustom;
import com.bugsee.library.network.data.NetworkEventType;
import com.bugsee.library.network.data.NoBodyReason;
import com.bugsee.library.serverapi.data.event.NetworkEvent;
import com.bugsee.library.util.IoUtils;
import com.bugsee.library.util.StringUtils;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import logging.Logger;

/**
 * Instance methods do the reporting; the static helpers keep no state except helperCache, so one
 * instance can serve any number of calls.
 */
class NetworkEventCapture {
    private static final String TAG = "l";

    /**
     * With a null response, meaning the call threw, an Errors event is built from the chain's
     * request and the exception. Otherwise the event is Complete for a status that
     * HttpUtils.isSuccess accepts and Errors for any other, and it is filled with size, URL,
     * headers, body, status and method from the response.
     */
    void reportResponse(Interceptor.Chain chain, Response response, String requestId, Exception exception) {
        NetworkEvent networkEvent;
        if (response == null) {
            networkEvent = buildErrorEvent(chain, requestId, exception);
        } else {
            String requestUrl = getDecodedUrl(response.request());
            // Returning before reportRedirect means a URL rejected here gets neither a Redirect
            // nor a final event; a null URL from getDecodedUrl reaches the same check.
            if (!HttpUtils.isNotDataUri(requestUrl)) {
                return;
            }

            // Posted first, so the Redirect event for requestId comes before the final Complete or
            // Errors event.
            reportRedirect(response, requestId);

            boolean isSuccessStatus = HttpUtils.isSuccess(response.code());
            NetworkEventType eventType = isSuccessStatus ? NetworkEventType.Complete :
                    NetworkEventType.Errors;
            networkEvent = new NetworkEvent(requestId, eventType.toString());
            // This is the length the body declares, which OkHttp gives as -1 when unknown, so the
            // size may be -1; a missing body or an IOException gives 0.
            networkEvent.setSize(getResponseContentLength(response));
            networkEvent.url = requestUrl;
            networkEvent.custom = buildResponseCustom(response);
            networkEvent.status = response.code();
            // A response served wholly from cache has a cacheResponse but no networkResponse. A
            // conditional hit revalidated over the network has both, so it counts as not cached.
            boolean isFromCache = response.networkResponse() == null && response.cacheResponse() != null;
            if (isFromCache) {
                // Only assigned when true, so a network response leaves is_from_cache at its
                // default.
                networkEvent.is_from_cache = isFromCache;
            }
            if (!isSuccessStatus) {
                // For a non-success status the status message, e.g. "Not Found" for 404, becomes
                // the error text.
                networkEvent.error = response.message();
            }

            if (response.request() != null) {
                networkEvent.method = response.request().method();
            }
        }


        NetworkInterceptor.getInstance().postNetworkEvent(networkEvent);
    }

    /**
     * Posts a Before event under requestId, the same id that reportResponse later uses for this
     * call. The event holds the decoded URL, the declared request size, the headers, the body info
     * and the method.
     */
    void reportRequest(Interceptor.Chain chain, String requestId) {
        String requestUrl = getDecodedUrl(chain.request());
        if (!HttpUtils.isNotDataUri(requestUrl)) {
            return;
        }

        NetworkEvent networkEvent = new NetworkEvent(requestId, NetworkEventType.Before.toString());

        networkEvent.url = requestUrl;
        // The size is the body's declared length: 0 without a body or on IOException, and -1 if
        // the body reports an unknown length.
        long requestTotalSize = chain.request().body() != null ? getRequestContentLength(chain.request()) : 0;
        networkEvent.setSize(requestTotalSize);

        networkEvent.custom = buildRequestCustom(chain);
        networkEvent.method = chain.request().method();

        NetworkInterceptor.getInstance().postNetworkEvent(networkEvent);
    }

    /**
     * With a media type, only HttpUtils.isTextualContent decides and the passed flag is ignored;
     * the flag is returned only when the media type is null. Example: a null type with the flag
     * false gives false, while "text/plain" gives whatever isTextualContent says regardless of the
     * flag.
     */
    private static boolean isBodyTypeLoggable(MediaType bodyMediaType, boolean logRequestBody) {
        if (bodyMediaType != null) {
            String bodyType = bodyMediaType.type();
            String bodySubType = bodyMediaType.subtype();

            logRequestBody = HttpUtils.isTextualContent(new ContentType(bodyType, bodySubType));
        }

        return logRequestBody;
    }

    /**
     * Checks run in a fixed order and the first one that fails names the NoBodyReason: empty
     * declared length, content type, Content-Encoding, declared length against settings.g(), then
     * the bounded read. A missing body also gives None. A declared length of -1 passes the length
     * check, which leaves the limit to readBodyFromSource.
     */
    private static BodyInfo getResponseBodyInfo(Response response) {
        try {
            if (response.body() != null) {
                if (response.body().contentLength() == 0) {
                    return BodyInfo.fromNoBodyReason(NoBodyReason.None);
                }

                f_2 settings = c_2.v().t();
                // This flag matters only for a body without a media type, through
                // isBodyTypeLoggable2.
                boolean saveBody = settings.q();

                com.squareup.okhttp.MediaType responseBodyMediaType = response.body().contentType();
                if (!isBodyTypeLoggable2(responseBodyMediaType, saveBody)) {
                    return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedContentType);
                }

                // This path never decodes compressed bodies; any Content-Encoding other than
                // identity is reported as EncodedContent.
                if (hasEncodedContent(response.headers())) {
                    return BodyInfo.fromNoBodyReason(NoBodyReason.EncodedContent);
                }

                if (response.body().contentLength() > settings.g()) {
                    return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge);
                }

                // A null charset is replaced by the platform default inside readBodyFromSource.
                Charset responseCharset = responseBodyMediaType != null ? responseBodyMediaType.charset() : null;

                return readBodyFromSource(response.body().source(), responseCharset);
            }
        } catch (IOException ex) {
            Logger.error(TAG, "Failed to read response body", ex);
            return BodyInfo.fromNoBodyReason(NoBodyReason.CantReadData);
        }

        return BodyInfo.fromNoBodyReason(NoBodyReason.None);
    }

    private static Map getRequestHeaders(Request request) {
        Map requestHeaders = headersToMap(request.headers());

        // A content type set only on the RequestBody is copied into the map as "Content-Type", so
        // the event shows it even when the header list lacks that key.
        if (!requestHeaders.containsKey("Content-Type") && request.body() != null) {
            RequestBody requestBody = request.body();

            if (requestBody.contentType() != null) {
                requestHeaders.put("Content-Type", requestBody.contentType().toString());
            }
        }
        return requestHeaders;
    }

    /**
     * Compares ignoring case. Example: "gzip" gives true, while "IDENTITY" or a missing header
     * gives false.
     */
    private static boolean hasEncodedContent(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * OkHttp 2's contentLength may throw IOException; that and a missing body both map to 0.
     */
    private static long getResponseContentLength(Response networkResponse) {
        if (networkResponse.body() == null) {
            return 0;
        }

        try {
            return networkResponse.body().contentLength();
        } catch (IOException ex) {
            return 0;
        }
    }

    /**
     * Uri.decode turns percent escapes back into characters, e.g. "%20" into a space, so reported
     * URLs are not the exact wire form. A null request or URL gives null.
     */
    private static String getDecodedUrl(Request request) {
        return request != null && request.url() != null ? Uri.decode(request.url().toString()) : null;
    }

    private static long getRequestContentLength(Request request) {
        if (request.body() == null) {
            return 0;
        }

        try {
            return request.body().contentLength();
        } catch (IOException ex) {
            return 0;
        }
    }

    /**
     * Copies the body by having RequestBody.writeTo write through an Okio sink into a
     * ByteArrayOutputStream, then decodes the bytes. The first check that fails decides the
     * NoBodyReason, and any exception, including one from writeTo, becomes CantReadData.
     */
    private static BodyInfo getRequestBodyInfo(Request request, String charsetName) {
        try {
            if (request.body() == null || request.body().contentLength() == 0) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.None);
            }

            f_2 settings = c_2.v().t();
            boolean saveBody = settings.q();
            com.squareup.okhttp.MediaType requestBodyMediaType = request.body().contentType();
            if (!isBodyTypeLoggable2(requestBodyMediaType, saveBody)) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedContentType);
            }

            // Charset priority: the media type's charset parameter, then the name in the request's
            // "Charset" header, then Charset.defaultCharset(). Example: "text/plain;
            // charset=utf-8" uses UTF-8 whatever the header says, and plain "text/plain" with
            // header "ISO-8859-1" uses that charset.
            Charset charset = requestBodyMediaType == null ? null : requestBodyMediaType.charset();
            if (charset == null) {
                // A legal but unsupported name is logged and reported as UnsupportedCharset. An
                // illegal name makes isSupported throw, and the outer catch reports that as
                // CantReadData.
                if (!StringUtils.isNullOrEmpty(charsetName) && !Charset.isSupported(charsetName)) {
                    Logger.warning(TAG, StringUtils.formatWithDefaultLocale("Charset {0} is not supported on Android", charsetName));
                    return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedCharset);
                }

                charset = StringUtils.isNullOrEmpty(charsetName) ? Charset.defaultCharset() : Charset.forName(charsetName);
            }

            // The encoding is checked after the charset, so a body that fails both reports the
            // charset reason.
            if (hasEncodedContent(request.headers())) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.EncodedContent);
            }

            if (request.body().contentLength() > settings.g()) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge);
            }

            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream((int) request.body().contentLength());

            try {
                BufferedSink bufferedSink = Okio.buffer(Okio.sink(bodyStream));

                request.body().writeTo(bufferedSink);

                // Without the flush, bytes still held in Okio's buffer would be missing from
                // toByteArray.
                bufferedSink.flush();

                return BodyInfo.fromBody(new String(bodyStream.toByteArray(), charset));
            } finally {
                // Closing a ByteArrayOutputStream has no effect; the empty catch keeps cleanup
                // from replacing the body already being returned.
                try {
                    bodyStream.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, "Failed to read response body", ex);
            return BodyInfo.fromNoBodyReason(NoBodyReason.CantReadData);
        }
    }

    /**
     * Used when the helper offers no request method. It calls the reflected require for limit+1
     * bytes, then measures the buffer, clones it and reads the bytes from the clone. It returns
     * null on API level 28 and above.
     */
    private static BodyInfo readBodyReflective(Object bufferedSource,
                                               Object okBufferObj,
                                               OkioReflection helper,
                                               Charset charset,
                                               BodyEncoding encoding)
            throws IOException, ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (Build.VERSION.SDK_INT >= 28) {
            return null;
        }

        int maxBodySize = c_2.v().x();

        Method requireMethod = helper.getRequireMethod();
        try {
            // require throws EOFException when fewer bytes remain, and reflection wraps that in
            // InvocationTargetException, so only other causes are rethrown. Example: with a limit
            // of 1000 and a 400-byte body, require(1001) hits EOF with all 400 bytes buffered,
            // which then pass the size check.
            requireMethod.invoke(bufferedSource, maxBodySize + 1);
        } catch (InvocationTargetException ex) {
            if (!(ex.getCause() instanceof EOFException)) {
                throw ex;
            }
        }

        long okBufferSize = (long) helper.getOkBufferSizeMethod().invoke(okBufferObj);
        // A buffer larger than the limit means the body has at least limit+1 bytes, e.g. 1001 >
        // 1000.
        if (okBufferSize > maxBodySize) {
            return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge);
        }

        // Reading from a clone leaves the original buffer's bytes for whoever reads the source
        // next.
        Object okBufferClone = helper.getOkBufferCloneMethod().invoke(okBufferObj);

        byte[] buffer = (byte[]) helper.getReadBytesMethod().invoke(okBufferClone, okBufferSize);
        String responseBody;
        // Decoding can expand the data, so the decoded output is bounded separately by the same
        // limit.
        if (BodyEncoding.hasEncoding(encoding)) {
            InputStream decodeStream = BodyEncodingUtils.getDecodeStream(encoding, buffer);

            int decodedLength = c_2.v().x();
            byte[] decodedBodyBytes = new byte[decodedLength];

            // The decoded bytes are read into a buffer sized to the limit. If that buffer
            // fills, one extra read checks whether more decoded data exists.
            int read = 0;
            int n;
            while (read < decodedLength
                    && (n = decodeStream.read(decodedBodyBytes, read, decodedLength - read)) != -1) {
                read += n;
            }
            if (read == decodedLength) {
                int extra = decodeStream.read(new byte[1]);
                if (extra > 0) {
                    return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge);
                }
            }

            // Only the bytes actually read become text. Example: with a limit of 1000 and 300
            // decoded bytes, the string is built from 300 bytes, not from a zero-padded 1000.
            responseBody = new String(decodedBodyBytes, 0, read, charset);
        } else {
            responseBody = new String(buffer, charset);
        }

        return BodyInfo.fromBody(responseBody);
    }

    /**
     * Reads the buffered body behind the given Okio stream through reflection.
     */
    public static BodyInfo readBodyInfo(Object sourceStream,
                                        Charset charset,
                                        BodyEncoding encoding)
            throws IOException, ClassNotFoundException,
            IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // Callers must handle null, which is returned on API level 29 and above and when the
        // stream's class reports no Package.
        if (Build.VERSION.SDK_INT >= 29) {
            return null;
        }

        Class cl = sourceStream.getClass();

        if (cl.getPackage() == null) {
            return null;
        }

        String okioPackageName = cl.getPackage().getName();
        // The helper is chosen by the stream class's package name, so each Okio package seen gets
        // its own reflected members.
        OkioReflection helper = getHelperForPackage(okioPackageName);

        // The helper's outer field leads from the stream to its buffered source, and calling the
        // buffer method on that source reaches the Okio Buffer behind it.
        Object bufferedSource = helper.getBufferedSourceOuterField().get(sourceStream);
        Object okBufferObj = helper.getBufferMethod().invoke(bufferedSource);

        Method requestMethod = helper.getRequestMethod();

        // The request-based path is used when the helper has that method; otherwise the
        // require-based path handles EOF itself.
        if (requestMethod != null) {
            return readBodyInfoWithMethod(requestMethod, bufferedSource, okBufferObj,
                    helper, charset, encoding);
        } else {
            return readBodyReflective(bufferedSource, okBufferObj, helper, charset, encoding);
        }
    }

    /**
     * request(limit+1) returns false rather than throwing at the end of the stream, so no EOF
     * handling is needed here. The buffered size is then compared with the limit, and the body is
     * read from a clone of the buffer.
     */
    private static BodyInfo readBodyInfoWithMethod(Method requestMethod,
                                                   Object bufferedSource,
                                                   Object okBufferObj,
                                                   OkioReflection helper,
                                                   Charset charset,
                                                   BodyEncoding encoding)
            throws IOException, ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int MAX_BODY_SIZE = c_2.v().x();
        int byteCount = MAX_BODY_SIZE + 1;

        requestMethod.invoke(bufferedSource, byteCount);

        if (Build.VERSION.SDK_INT >= 28) {
            return null;
        }

        long availableSize = (long) helper.getSizeMethod().invoke(okBufferObj);
        if (availableSize > MAX_BODY_SIZE) {
            return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge);
        }

        Object okBufferClone = helper.getCloneMethod().invoke(okBufferObj);

        if (BodyEncoding.hasEncoding(encoding)) {
            // An encoded body is streamed from the clone through a decoder and read with the same
            // bounded loop as readBodyReflective.
            InputStream in = (InputStream) helper.getInputStreamMethod().invoke(okBufferClone);
            in = BodyEncodingUtils.wrapWithDecodeStream(in, encoding);

            int localSize = c_2.v().x();
            byte[] buf = new byte[localSize];

            int read = 0;
            int n;
            while (read < localSize && (n = in.read(buf, read, localSize - read)) != -1) {
                read += n;
            }
            if (read == localSize) {
                int extra = in.read(new byte[1]); // Is there more data?
                if (extra > 0) {
                    return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge);
                }
            }

            // Example with a limit of 1000: exactly 1000 decoded bytes make the extra read return
            // -1 and all 1000 become the string, while 1001 make it return 1 and give
            // SizeTooLarge.
            String str = new String(buf, 0, read, charset);

            return BodyInfo.fromBody(str);
        } else {
            // Without an encoding, the clone is turned straight into a String by the reflected
            // readString in the given charset.
            String str = (String) helper.getReadStringMethod().invoke(okBufferClone, charset);
            return BodyInfo.fromBody(str);
        }
    }

    /**
     * The okhttp3 counterpart of getRequestBodyInfo, with the same check order, except that the
     * size limit comes from c_2.v().x() rather than settings.g().
     */
    private static BodyInfo getRequestBodyInfo2(okhttp3.Request request, String charsetName) {
        try {
            if (request.body() == null || request.body().contentLength() == 0) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.None);
            }

            boolean saveBody = c_2.v().t().q();
            MediaType requestBodyMediaType = request.body().contentType();
            if (!isBodyTypeLoggable(requestBodyMediaType, saveBody)) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedContentType);
            }

            Charset charset = requestBodyMediaType == null ? null : requestBodyMediaType.charset();
            if (charset == null) {
                if (!StringUtils.isNullOrEmpty(charsetName) && !Charset.isSupported(charsetName)) {
                    Logger.warning(TAG, StringUtils.formatWithDefaultLocale("Charset {0} is not supported on Android", charsetName));
                    return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedCharset);
                }

                charset = StringUtils.isNullOrEmpty(charsetName) ? Charset.defaultCharset() : Charset.forName(charsetName);
            }

            if (hasEncodedContent2(request.headers())) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.EncodedContent);
            }

            if (request.body().contentLength() > c_2.v().x()) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge);
            }

            // The presized stream receives the body from writeTo; the flush below moves Okio's
            // buffered bytes into it before toByteArray.
            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream((int) request.body().contentLength());

            try {
                BufferedSink bufferedSink = Okio.buffer(Okio.sink(bodyStream));

                request.body().writeTo(bufferedSink);

                bufferedSink.flush();

                return BodyInfo.fromBody(new String(bodyStream.toByteArray(), charset));
            } finally {
                try {
                    bodyStream.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, "Failed to read response body", ex);
            return BodyInfo.fromNoBodyReason(NoBodyReason.CantReadData);
        }
    }

    /**
     * request(limit+1) buffers until at least that many bytes are present or the stream ends, so a
     * buffer larger than the limit proves the body is too big. Example: a limit of 1000 and a
     * 1500-byte body buffer at least 1001 bytes and give SizeTooLarge, while a 500-byte body
     * buffers 500 and is returned.
     */
    private static BodyInfo readBodyFromSource(BufferedSource source, Charset charset) throws IOException {
        int maxBodySize = c_2.v().x();

        source.request(maxBodySize + 1);

        Buffer bufferedSource = source.buffer();
        if (bufferedSource.size() > maxBodySize) {
            return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge);
        }

        Charset bodyCharset = charset != null ? charset : Charset.defaultCharset();

        // readString consumes only the clone, so the source keeps its buffered bytes for the app's
        // own read of the body.
        return BodyInfo.fromBody(bufferedSource.clone().readString(bodyCharset));
    }

    private static Map headersToMap(Headers headers) {
        HashMap headersMap = new HashMap();
        if (headers != null && headers.names() != null) {
            for (String headerName : headers.names()) {
                List<String> headerValueList = headers.values(headerName);

                Object headerValueObj = headerValueList;
                if (headerValueObj != null && headerValueList.size() == 1) {
                    headerValueObj = headerValueList.get(0);
                }


                headersMap.put(headerName, headerValueObj);
            }
        }

        return headersMap;
    }

    /**
     * A priorResponse means OkHttp made a follow-up request, such as a redirect, to get this
     * response. The Redirect event uses the final request's URL and method but the prior
     * response's status, e.g. 301. Only one Redirect event is posted, however many hops there
     * were.
     */
    private static void reportRedirect(Response response, String requestId) {
        if (response == null) {
            return;
        }

        if (response.priorResponse() != null && response.priorResponse().request() != null) {
            NetworkEvent redirectEvent = new NetworkEvent(requestId, NetworkEventType.Redirect.toString());
            redirectEvent.url = getDecodedUrl(response.request());
            redirectEvent.status = response.priorResponse().code();
            if (response.request() != null) {
                redirectEvent.method = response.request().method();
            }

            NetworkInterceptor.getInstance().postNetworkEvent(redirectEvent);
        }
    }

    /**
     * Checks whether the object is the anonymous inner class of Okio's RealBufferedSource.
     */
    public static boolean isOkioAnonymousSource(Object source) {
        if (source == null) return false;
        String simpleClassName = StringUtils.getSimpleClassName(source.getClass().getName());
        // Only this exact simple name matches, so a differently numbered or named class gives
        // false, and null gives false before any name lookup.
        return "RealBufferedSource$1".equals(simpleClassName);
    }

    /**
     * The same rule as isBodyTypeLoggable, for OkHttp 2's MediaType.
     */
    private static boolean isBodyTypeLoggable2(com.squareup.okhttp.MediaType bodyMediaType, boolean
            logRequestBody) {
        if (bodyMediaType != null) {
            String bodyType = bodyMediaType.type();
            String bodySubType = bodyMediaType.subtype();

            logRequestBody = HttpUtils.isTextualContent(new ContentType(bodyType, bodySubType));
        }

        return logRequestBody;
    }

    /**
     * The same rule as hasEncodedContent, for okhttp3 Headers.
     */
    private static boolean hasEncodedContent2(okhttp3.Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * The okhttp3 counterpart of getResponseBodyInfo. Only a declared length of 0 counts as empty,
     * so an unknown length of -1 goes through the content type, encoding and size checks and is
     * bounded by readBodyFromSource. The try covers only the size check and the read, since
     * okhttp3's contentLength declares no IOException.
     */
    static BodyInfo getResponseBodyInfo2(okhttp3.Response response) {
        if (response.body() != null && response.body().contentLength() != 0) {
            f_2 settings = c_2.v().t();
            boolean saveBody = settings.q();

            MediaType responseBodyMediaType = response.body().contentType();

            if (!isBodyTypeLoggable(responseBodyMediaType, saveBody)) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedContentType);
            }

            if (hasEncodedContent2(response.headers())) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.EncodedContent);
            }

            try {
                if (response.body().contentLength() > c_2.v().x()) {
                    return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge);
                }

                // A missing media type or charset becomes null, which readBodyFromSource replaces
                // with the platform default.
                return readBodyFromSource(response.body().source(), responseBodyMediaType == null ? null : responseBodyMediaType.charset());
            } catch (IOException ex) {
                Logger.error(TAG, "Failed to read response body", ex);
                return BodyInfo.fromNoBodyReason(NoBodyReason.CantReadData);
            }
        } else {
            return BodyInfo.fromNoBodyReason(NoBodyReason.None);
        }
    }

    /**
     * Builds the same map shape as headersToMap, with a String for a single value and a List for a
     * repeated name, from okhttp3 Headers.
     */
    static Map headersToMap2(okhttp3.Headers headers) {
        HashMap headersMap = new HashMap();
        if(headers != null && headers.names() != null) {
            for(String headerName : headers.names()) {
                List<String> headerValueList = headers.values(headerName);

                Object headerValueObj = headerValueList;
                if (headerValueObj != null && headerValueList.size() == 1) {
                    headerValueObj = headerValueList.get(0);
                }

                headersMap.put(headerName, headerValueObj);
            }
        }

        return headersMap;
    }

    /**
     * As getRequestHeaders: a content type held only by the RequestBody is added under
     * "Content-Type".
     */
    private static Map getRequestHeaders2(okhttp3.Request request) {
        Map requestHeaders = headersToMap2(request.headers());

        if(!requestHeaders.containsKey("Content-Type") && request.body() != null) {
            okhttp3.RequestBody requestBody = request.body();

            if(requestBody.contentType() != null) {
                requestHeaders.put("Content-Type", requestBody.contentType().toString());
            }
        }

        return requestHeaders;
    }

    static String getDecodedUrl2(okhttp3.Request request) {
        return request != null && request.url() != null ? Uri.decode(request.url().toString()) : null;
    }

    private static long getRequestContentLength2(okhttp3.Request request) {
        if(request.body() == null) return 0L;

        try {
            return request.body().contentLength();
        } catch (IOException ex) {
            return 0L;
        }
    }

    /**
     * Pairs the response headers with the body result, so a body that can't be captured still
     * ships its headers and its NoBodyReason.
     */
    private static NetworkEventGeneralCustom buildResponseCustom2(okhttp3.Response response) {
        Map responseHeaders = headersToMap2(response.headers());
        NetworkEventGeneralCustom responseCustom = new NetworkEventGeneralCustom(responseHeaders);

        BodyInfo responseBodyInfo = getResponseBodyInfo2(response);
        responseCustom.setBodyInfo(responseBodyInfo);
        return responseCustom;
    }

    private static NetworkEventGeneralCustom buildRequestCustom2(okhttp3.Interceptor.Chain chain) {
        Map requestHeaders = getRequestHeaders2(chain.request());
        NetworkEventGeneralCustom requestCustom = new NetworkEventGeneralCustom(requestHeaders);

        okhttp3.Headers headers2 = chain.request().headers();
        // The name comes from a header literally called "Charset" and is used only when the body's
        // media type has no charset.
        String charsetName = headers2.get("Charset");
        BodyInfo requestBodyInfo = getRequestBodyInfo2(chain.request(), charsetName);
        requestCustom.setBodyInfo(requestBodyInfo);
        return requestCustom;
    }

    /**
     * Same as reportRedirect for okhttp3: the status is the prior response's and the URL and
     * method are the final request's.
     */
    private static void reportRedirect2(okhttp3.Response response, String requestId) {
        if(response != null) {
            if(response.priorResponse() != null && response.priorResponse().request() != null) {
                NetworkEvent redirectEvent = new NetworkEvent(requestId, NetworkEventType.Redirect.toString());
                redirectEvent.url = getDecodedUrl2(response.request());
                redirectEvent.status = response.priorResponse().code();
                if(response.request() != null) {
                    redirectEvent.method = response.request().method();
                }

                NetworkInterceptor.getInstance().postNetworkEvent(redirectEvent);
            }
        }
    }

    /**
     * True only when the Upgrade header maps to a single String equal to "websocket", ignoring
     * case. A repeated Upgrade header maps to a List and gives false, as does a missing custom or
     * header map.
     */
    private static boolean isWebSocketUpgrade(NetworkEvent event) {
        if (event.custom == null || event.custom.headers == null) return false;

        Object upgrade = event.custom.headers.get("Upgrade");
        return upgrade instanceof String
                && "websocket".equalsIgnoreCase((String) upgrade);
    }

    /**
     * Like reportRequest, except that a request carrying Upgrade: websocket is built fully and
     * then not posted.
     */
    void reportRequest2(okhttp3.Interceptor.Chain chain, String requestId) {
        String requestUrl = getDecodedUrl2(chain.request());
        if(!HttpUtils.isNotDataUri(requestUrl)) {
            return;
        }

        NetworkEvent networkEvent = new NetworkEvent(requestId, NetworkEventType.Before.toString());

        networkEvent.url = requestUrl;
        long requestTotalSize = chain.request().body() != null ? getRequestContentLength2(chain.request()) : 0;
        networkEvent.setSize(requestTotalSize);

        networkEvent.custom = buildRequestCustom2(chain);
        networkEvent.method = chain.request().method();

        if (!isWebSocketUpgrade(networkEvent)) {
            NetworkInterceptor.getInstance().postNetworkEvent(networkEvent);
        }
    }

    void reportResponse2(okhttp3.Interceptor.Chain chain, okhttp3.Response response, String requestId, Exception exception) {
        NetworkEvent networkEvent;
        if(response == null) {
            networkEvent = buildErrorEvent2(chain, requestId, exception);
        } else {
            String requestUrl = getDecodedUrl2(response.request());
            if(!HttpUtils.isNotDataUri(requestUrl)) {
                return;
            }

            reportRedirect2(response, requestId);

            boolean isSuccessStatus = HttpUtils.isSuccess(response.code());
            NetworkEventType eventType = isSuccessStatus?NetworkEventType.Complete:NetworkEventType.Errors;
            networkEvent = new NetworkEvent(requestId, eventType.toString());
            // okhttp3 reports an unknown length as -1 without throwing, so the size can be -1
            // here.
            networkEvent.setSize(response.body() == null?0L:response.body().contentLength());
            networkEvent.url = requestUrl;
            networkEvent.custom = buildResponseCustom2(response);
            networkEvent.status = response.code();
            boolean isFromCache = response.networkResponse() == null && response.cacheResponse() != null;
            if(isFromCache) {
                networkEvent.is_from_cache = isFromCache;
            }

            if(!isSuccessStatus) {
                networkEvent.error = response.message();
            }

            if(response.request() != null) {
                networkEvent.method = response.request().method();
            }
        }

        // For a response event the check reads the response's own headers, so a Redirect posted
        // earlier by reportRedirect2 is not withdrawn when this event is suppressed.
        if (!isWebSocketUpgrade(networkEvent)) {
            NetworkInterceptor.getInstance().postNetworkEvent(networkEvent);
        }
    }

    /**
     * There is no response, so the URL and method come from the request the chain was given.
     */
    private static NetworkEvent buildErrorEvent2(okhttp3.Interceptor.Chain chain, String requestId, Exception exception) {
        NetworkEvent errorEvent = buildErrorEvent(requestId, exception);
        errorEvent.url = getDecodedUrl2(chain.request());
        errorEvent.method = chain.request().method();
        return errorEvent;
    }

    private static NetworkEvent buildErrorEvent(Interceptor.Chain chain, String requestId, Exception exception) {
        NetworkEvent errorEvent = buildErrorEvent(requestId, exception);
        errorEvent.url = getDecodedUrl(chain.request());
        errorEvent.method = chain.request().method();
        return errorEvent;
    }

    /**
     * Every error event has type Errors and a custom built with the no-argument constructor; only
     * the text IoUtils makes from the exception is set, with no headers or body.
     */
    private static NetworkEvent buildErrorEvent(String requestId, Exception exception) {
        NetworkEvent errorEvent = new NetworkEvent(requestId, NetworkEventType.Errors.toString());
        errorEvent.custom = new NetworkEventGeneralCustom();
        errorEvent.custom.setError(IoUtils.fromExceptionToString(exception));
        return errorEvent;
    }

    private static NetworkEventGeneralCustom buildResponseCustom(Response response) {
        Map responseHeaders = headersToMap(response.headers());
        NetworkEventGeneralCustom responseCustom = new NetworkEventGeneralCustom(responseHeaders);
        BodyInfo responseBodyInfo = getResponseBodyInfo(response);
        responseCustom.setBodyInfo(responseBodyInfo);
        return responseCustom;
    }

    private static NetworkEventGeneralCustom buildRequestCustom(Interceptor.Chain chain) {
        Map requestHeaders = getRequestHeaders(chain.request());
        NetworkEventGeneralCustom requestCustom = new NetworkEventGeneralCustom(requestHeaders);
        Headers headers = chain.request().headers();
        String charsetName = headers.get("Charset");
        BodyInfo requestBodyInfo = getRequestBodyInfo(chain.request(), charsetName);
        requestCustom.setBodyInfo(requestBodyInfo);
        return requestCustom;
    }

    /**
     * Creates one OkioReflection per package name on first use and returns the same one
     * afterwards. The lock on helperCache keeps concurrent callers from building two helpers for
     * one package and from corrupting the HashMap.
     */
    private static OkioReflection getHelperForPackage(String packageName) {
        synchronized(helperCache) {
            OkioReflection helper = (OkioReflection)helperCache.get(packageName);
            if(helper == null) {
                helper = new OkioReflection(packageName);
                helperCache.put(packageName, helper);
            }

            return helper;
        }
    }

    /**
     * Keyed by package name String with OkioReflection values; the shown code only adds entries
     * and never removes them.
     */
    private static final HashMap helperCache = new HashMap();

}
