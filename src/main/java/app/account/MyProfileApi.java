package app.account;

import com.mirelix.lavendr.entity.ChangeEmailEntity;
import com.mirelix.lavendr.entity.ChangePasswordEntity;
import com.mirelix.lavendr.entity.EnabledSendEntity;
import com.mirelix.lavendr.entity.FavoriteArtistsSendEntity;
import com.mirelix.lavendr.entity.FavoriteSongSendEntity;
import com.mirelix.lavendr.entity.FreezeSendEntity;
import com.mirelix.lavendr.entity.InstagramConnectSendEntity;
import com.mirelix.lavendr.entity.ResetPwSendEntity;
import com.mirelix.lavendr.entity.SavedPhrasesSendEntity;
import com.mirelix.lavendr.entity.UpdateProfileEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Most methods are suspend calls whose Object return is the result or a suspension marker.
 * myProfile is the exception.
 */
public interface MyProfileApi {

    Object setEnabled(EnabledSendEntity request, Continuation continuation);

    Object uploadAvatar(Prediction request, Continuation continuation);

    Object setFavoriteSong(FavoriteSongSendEntity request, Continuation continuation);

    Object verifyPassword(String password, Continuation continuation);

    Object updateDetails(f2.d_2 request, Continuation continuation);

    Object changePassword(ChangePasswordEntity request, Continuation continuation);

    Object saveSavedPhrases(SavedPhrasesSendEntity request, Continuation continuation);

    Object setFavoriteArtists(FavoriteArtistsSendEntity request, Continuation continuation);

    Object connectInstagram(InstagramConnectSendEntity request, Continuation continuation);

    Object updateProfile(UpdateProfileEntity request, Continuation continuation);

    Object freezeAccount(FreezeSendEntity request, Continuation continuation);

    Object logout(Continuation continuation);

    Object getHidden(Continuation continuation);

    Object setDisplayName(String firstName, Continuation continuation);

    Object getFeatures(Continuation continuation);

    Object getBlockedUsers(Continuation continuation);

    Object setList(List list, Continuation continuation);

    Object getEnabledStatus(Continuation continuation);

    Object changeEmail(ChangeEmailEntity request, Continuation continuation);

    /**
     * Returns a NetworkBoundResource directly, with no Continuation. Callers that omit
     * networkAvailable go through myProfile$default, which uses true.
     */
    NetworkBoundResource myProfile(boolean networkAvailable);

    Object resetPassword(ResetPwSendEntity request, Continuation continuation);

    Object getPremiumStatus(Continuation continuation);

    Object setHidden(boolean hidden, Continuation continuation);

    /**
     * Holds the Kotlin default-argument bridge, because interface methods here can't declare
     * default values.
     */
    abstract class MyProfileApiDefaults {

        // Uses true for networkAvailable when bit 0 of the mask marks it as omitted.
        public static NetworkBoundResource myProfile$default(MyProfileApi api, boolean networkAvailable, int mask, Object handler) {
            // A non-null handler would mean a super call with defaults, which this target rejects.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: myProfile");
            }
            // Example: mask 3 still has bit 0 set and yields myProfile(true). Mask 2 passes
            // networkAvailable unchanged.
            return api.myProfile((mask & 1) != 0 ? true : networkAvailable);
        }
    }
}
