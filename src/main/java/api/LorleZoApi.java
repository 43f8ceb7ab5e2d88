package api;

import com.mirelix.lavendr.model.entity.LorleZoDTO;
import com.mirelix.lavendr.model.entity.PowerMessagesDTO;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface LorleZoApi {

    /**
     * Received and sent differ only in the last path segment. The Response wrapper returns error
     * statuses instead of throwing.
     */
    @GET("v2/powermessages/{profile_id}/received")
    Object getReceivedPowerMessages(@Path("profile_id") long profileId, Continuation<? super Response<LorleZoDTO>> continuation);

    @GET("v2/powermessages/{profile_id}/sent")
    Object getSentPowerMessages(@Path("profile_id") long profileId, Continuation<? super Response<LorleZoDTO>> continuation);

    /**
     * This path has no profile id segment. With no Response wrapper, a non-2xx reply throws.
     */
    @GET("v2/powermessages/received")
    Object getPowerMessages(Continuation<? super PowerMessagesDTO> continuation);
}
