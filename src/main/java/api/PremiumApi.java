package api;

import com.mirelix.lavendr.entity.PremiumEntity;
import com.mirelix.lavendr.entity.SendPremiumEntity;
import com.mirelix.lavendr.entity.SendPremiumSendEntity;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PremiumApi {

    @GET("premium")
    Object getPremium(Continuation<? super Response<PremiumEntity>> continuation);

    /**
     * Both methods return Response, so a rejected purchase arrives as a status for the caller, not
     * as an exception.
     */
    @POST("purchases/android")
    Object verifyPurchase(@Body SendPremiumSendEntity sendPremiumSendEntity, Continuation<? super Response<SendPremiumEntity>> continuation);
}
