/*
 * For OkHttp 3, each call gets a random UUID shared by its before and complete events. An
 * exception from proceed is reported with a null response and then rethrown unchanged, so the app
 * still sees the failure.
 */
package app.network;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OkHttp3NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String requestId = UUID.randomUUID().toString();
        NetworkInterceptor.getInstance().postOkHttpBeforeEvent(chain, requestId);

        Response response;
        try {
            response = chain.proceed(chain.request());
        } catch (Exception ex) {
            NetworkInterceptor.getInstance().postOkHttpCompleteEvent(chain, null, requestId, ex);
            throw ex;
        }

        NetworkInterceptor.getInstance().postOkHttpCompleteEvent(chain, response, requestId, null);
        return response;
    }
}
