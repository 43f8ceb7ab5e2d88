package api;

public interface ProfilesApi {
    
    /**
     * Latitude and longitude are primitives, so they are always sent. Limit and offset are left
     * out when null.
     */
    @retrofit2.http.GET(value = "v3/profiles/hot-shots")
    public abstract java.lang.Object getTalroVan(@retrofit2.http.Query(value = "latitude")
    double lat, @retrofit2.http.Query(value = "longitude")
    double lng, @retrofit2.http.Query(value = "limit")
    java.lang.Integer max, @retrofit2.http.Query(value = "offset")
    java.lang.Integer offset,
    kotlin.coroutines.Continuation<? super retrofit2.Response<com.mirelix.lavendr.entity.ProfilesResponseEntity>> continuation);
    
    /**
     * Each list element becomes a repeated filter= parameter. A null list sends no filter.
     */
    @retrofit2.http.GET(value = "v2/profiles/history")
    public abstract java.lang.Object getProfileHistory(@retrofit2.http.Query(value = "limit")
    java.lang.Integer limit, @retrofit2.http.Query(value = "offset")
    java.lang.Integer offset, @retrofit2.http.Query(value = "filter")
    java.util.List<java.lang.String> filter,
    kotlin.coroutines.Continuation<? super retrofit2.Response<com.mirelix.lavendr.entity.ProfilesResponseEntity>> continuation);
    
    @retrofit2.http.GET(value = "v3/profiles/likes")
    public abstract java.lang.Object getWhoLikesMe(@retrofit2.http.Query(value = "limit")
    java.lang.Integer limit, @retrofit2.http.Query(value = "offset")
    java.lang.Integer offset, @retrofit2.http.Query(value = "filter")
    java.util.List<java.lang.String> filter,
    kotlin.coroutines.Continuation<? super retrofit2.Response<com.mirelix.lavendr.entity.ProfilesResponseEntity>> continuation);
    
    abstract class DefaultImpls {
        
        // Each set bit in defaultMask replaces the matching argument with its default value (null).
        public static java.lang.Object getWhoLikesMeWithDefaults(ProfilesApi profilesApi,
        java.lang.Integer limit, java.lang.Integer offset, java.util.List filter,
        kotlin.coroutines.Continuation continuation, int defaultMask, java.lang.Object superCall) {
            // Callers must pass null here. Any other value throws before the request is made.
            if (superCall != null) {
                throw new java.lang.UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getWhoLikesMe");
            }
            // Bits 1, 2 and 4 map to limit, offset and filter. For example, mask 3 sends null
            // limit and offset but keeps filter. Retrofit omits null query values, so those
            // parameters are not sent at all.
            return profilesApi.getWhoLikesMe((defaultMask & 1) != 0 ? null : limit,
            (defaultMask & 2) != 0 ? null : offset, (defaultMask & 4) != 0 ? null : filter, continuation);
        }
    }
}
