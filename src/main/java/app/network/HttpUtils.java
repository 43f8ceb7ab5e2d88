/*
 * Static helpers for the network capture code. They classify HTTP status codes, decide whether a
 * content type is text-like, parse media types without throwing, and tell data: URIs apart from
 * fetched ones.
 */
package app.network;

import com.bugsee.library.network.data.ContentType;

import java.util.Locale;

import okhttp3copy.MediaType;

public abstract class HttpUtils {

    public static final int MAX_BODY_SIZE = 20 * 1024;

    /**
     * Any exception from parsing becomes null, so callers must handle null whether parsing failed
     * or parse itself returned null.
     */
    static MediaType parseMediaType(String mediaType) {
        try {
            return MediaType.parse(mediaType);
        } catch (Exception ignored) {

        }

        return null;
    }

    static boolean isSuccessOrRedirect(int code) {
        return isSuccess(code) || isRedirect(code);
    }

    static boolean isSuccess(int code) {
        // 1xx counts as success here. For example, 101 and 204 pass, 304 falls to isRedirect, and
        // 404 fails both.
        return (code >= 100 && code < 300);
    }

    static boolean isRedirect(int code) {
        return (code >= 300 && code < 400);
    }

    static boolean isTextualContent(ContentType contentType) {
        if (contentType == null) {
            return false;
        }

        if ("text".equalsIgnoreCase(contentType.Type)) {
            return true;
        }

        String subType = contentType.SubType.toLowerCase();

        return subType.contains("json") || subType.contains("xml") || subType.contains("x-www-form-urlencoded");
    }

    static boolean isNotDataUri(String uri) {
        if (uri == null) {
            return true;
        }
        return !uri.toLowerCase(Locale.UK).startsWith("data:");
    }
}
