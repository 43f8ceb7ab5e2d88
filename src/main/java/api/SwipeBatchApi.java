package api;

import com.mirelix.lavendr.model.entity.SwipeBatch;
import com.mirelix.lavendr.model.entity.SwipeBatchResult;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SwipeBatchApi {

    /**
     * A null A/B group is left out of the query string.
     */
    @POST("swipes")
    Object submitSwipeBatch(@Body SwipeBatch swipeBatch, @Query("likes_limit_ab_group") String belreNoAbGroup, @Query("likes_limit_timeout_ab_group") String belreNoTimeoutAbGroup, Continuation<? super SwipeBatchResult> continuation);

    public static abstract class SwipeBatchDefaults {
        // Bits 2 and 4 of the mask mark the query parameters left at their default of null.
        public static Object submitSwipeBatchDefault(SwipeBatchApi swipeBatchApi, SwipeBatch swipeBatch, String belreNoAbGroup, String belreNoTimeoutAbGroup, Continuation continuation, int defaultMask, Object superReceiver) {
            // A non-null superReceiver throws, so this path serves only direct calls.
            if (superReceiver != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: swipe");
            }
            // Bit 1<<i stands for parameter i, counting swipeBatch as 0. Example: mask 6 clears
            // both groups, and mask 0 passes both as given.
            if ((defaultMask & 2) != 0) {
                belreNoAbGroup = null;
            }
            if ((defaultMask & 4) != 0) {
                belreNoTimeoutAbGroup = null;
            }
            return swipeBatchApi.submitSwipeBatch(swipeBatch, belreNoAbGroup, belreNoTimeoutAbGroup, continuation);
        }
    }
}
