/*
 * Wraps each OkHttp 2 call: a fresh random UUID links the before event posted ahead of
 * chain.proceed with the legacy complete event posted after it, which carries either the response
 * or the exception that proceed threw before it is rethrown.
 */
package app.network;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.UUID;

public class OkHttp2NetworkInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String guid = UUID.randomUUID().toString();

        NetworkInterceptor.getInstance().postInterceptorBeforeEvent(chain, guid);

        Response response;
        try {
            response = chain.proceed(chain.request());
        } catch (Exception ex) {
            NetworkInterceptor.getInstance().postLegacyCompleteEvent(chain, null, guid, ex);

            throw ex;
        }

        NetworkInterceptor.getInstance().postLegacyCompleteEvent(chain, response, guid, null);

        return response;
    }
}
