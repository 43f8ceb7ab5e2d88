package app.account;

import com.mirelix.lavendr.entity.ReportSendEntity;
import com.mirelix.lavendr.model.entity.profile.PublicProfile;

import app.model.swiping.Swipe;
import swiping.SwipingFilterParams;

import kotlin.coroutines.Continuation;

/**
 * Methods taking a Continuation are suspend calls; the void ones return at once.
 */
public interface ProfileApi {

    Object sendFeedback(Swipe request, Continuation continuation);

    Object reportUser(ReportSendEntity request, Continuation continuation);

    void clearCache();

    Object hideProfile(long profileId, Continuation continuation);

    void cacheProfile(PublicProfile profile);

    void unblockUser(long profileId);

    Object updateSettings(SwipingFilterParams request, Continuation continuation);

    Object saveSettings(Swipe request, boolean enabled, boolean hidden, Continuation continuation);

    oj.w_2 observeProfile();

    Object fetchProfile(long profileId, Continuation continuation);

    void blockUser(long profileId);

    /**
     * Not a suspend call, unlike fetchProfile; it takes no Continuation.
     */
    PublicProfile getCachedProfile(long profileId);
}
