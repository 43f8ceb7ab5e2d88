package api;

import com.mirelix.lavendr.entity.AboutSendEntity;
import com.mirelix.lavendr.entity.BirthdaySendEntity;
import com.mirelix.lavendr.entity.EnabledSendEntity;
import com.mirelix.lavendr.entity.FavoriteArtistsSendEntity;
import com.mirelix.lavendr.entity.FavoriteSongSendEntity;
import com.mirelix.lavendr.entity.HeightSendEntity;
import com.mirelix.lavendr.entity.NameSendEntity;
import com.mirelix.lavendr.entity.RoleSendEntity;
import com.mirelix.lavendr.entity.SavedPhraseSendEntity;
import com.mirelix.lavendr.entity.SavedPhrasesSendEntity;
import com.mirelix.lavendr.entity.WeightSendEntity;
import com.mirelix.lavendr.model.entity.profile.MyProfile;

import kotlin.coroutines.Continuation;

import li.g0_2;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.PUT;

/**
 * Several endpoints have two methods. The ...Unit variants throw HttpException on non-2xx, while
 * the Response variants return the status to the caller.
 */
public interface ProfileApi {

    @PUT("profiles/me/height")
    Object updateHeight(@Body HeightSendEntity heightSendEntity, Continuation<? super Response<g0_2>> continuation);

    @PUT("profiles/me/about")
    Object updateAbout(@Body AboutSendEntity aboutSendEntity, Continuation<? super Response<g0_2>> continuation);

    /**
     * Throws on an error status. getProfileResponse hits the same endpoint but returns status and
     * body instead.
     */
    @GET("profiles/me")
    Object getProfile(Continuation<? super MyProfile> continuation);

    /**
     * replaceSavedPhrases sends the identical PUT with the same body and result types.
     */
    @PUT("profiles/me/message_phrases")
    Object updateSavedPhrases(@Body SavedPhrasesSendEntity savedPhrasesSendEntity, Continuation<? super Response<SavedPhrasesSendEntity>> continuation);

    @PUT("profiles/me/favorite_song")
    Object updateFavoriteSong(@Body FavoriteSongSendEntity favoriteSongSendEntity, Continuation<? super Response<g0_2>> continuation);

    @PUT("profiles/me/favorite_artists")
    Object updateFavoriteArtists(@Body FavoriteArtistsSendEntity favoriteArtistsSendEntity, Continuation<? super Response<g0_2>> continuation);

    /**
     * hideDistance and hideAge both take an EnabledSendEntity body.
     */
    @PUT("profiles/me/distance/hide")
    Object hideDistance(@Body EnabledSendEntity enabledSendEntity, Continuation<? super Response<g0_2>> continuation);

    @PUT("profiles/me/message_phrases")
    Object replaceSavedPhrases(@Body SavedPhrasesSendEntity savedPhrasesSendEntity, Continuation<? super Response<SavedPhrasesSendEntity>> continuation);

    @PUT("profiles/me/age/hide")
    Object hideAge(@Body EnabledSendEntity enabledSendEntity, Continuation<? super Response<g0_2>> continuation);

    @PUT("profiles/me/birthday")
    Object updateBirthday(@Body BirthdaySendEntity birthdaySendEntity, Continuation<? super Response<g0_2>> continuation);

    /**
     * Same PUT as updateBirthday, but a non-2xx reply throws.
     */
    @PUT("profiles/me/birthday")
    Object updateBirthdayUnit(@Body BirthdaySendEntity birthdaySendEntity, Continuation<? super g0_2> continuation);

    @PUT("profiles/me/about")
    Object updateAboutUnit(@Body AboutSendEntity aboutSendEntity, Continuation<? super g0_2> continuation);

    @PUT("profiles/me/name")
    Object updateNameUnit(@Body NameSendEntity nameSendEntity, Continuation<? super g0_2> continuation);

    @PUT("profiles/me/name")
    Object updateName(@Body NameSendEntity nameSendEntity, Continuation<? super Response<g0_2>> continuation);

    /**
     * PATCH with a single SavedPhraseSendEntity, while the PUTs above send the whole
     * SavedPhrasesSendEntity.
     */
    @PATCH("profiles/me/message_phrases")
    Object patchSavedPhrase(@Body SavedPhraseSendEntity savedPhraseSendEntity, Continuation<? super Response<g0_2>> continuation);

    @PUT("profiles/me/weight")
    Object updateWeight(@Body WeightSendEntity weightSendEntity, Continuation<? super Response<g0_2>> continuation);

    /**
     * A DELETE with no body.
     */
    @DELETE("profiles/me/favorite_song")
    Object deleteFavoriteSong(Continuation<? super Response<g0_2>> continuation);

    @PUT("profiles/me/favorite_position")
    Object updateFavoritePosition(@Body RoleSendEntity roleSendEntity, Continuation<? super Response<g0_2>> continuation);

    @GET("profiles/me")
    Object getProfileResponse(Continuation<? super Response<MyProfile>> continuation);
}
