package api;

import com.mirelix.lavendr.entity.FeelingSendEntity;

import kotlin.coroutines.Continuation;

import li.g0_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FeelingApi {

    /**
     * The result is not wrapped in Response, so a non-2xx reply throws.
     */
    @POST("feelings")
    Object sendFeeling(@Body FeelingSendEntity feelingSendEntity, Continuation<? super g0_2> continuation);
}
