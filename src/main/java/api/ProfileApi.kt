package api

import com.mirelix.lavendr.entity.AboutSendEntity
import com.mirelix.lavendr.entity.BirthdaySendEntity
import com.mirelix.lavendr.entity.EnabledSendEntity
import com.mirelix.lavendr.entity.FavoriteArtistsSendEntity
import com.mirelix.lavendr.entity.FavoriteSongSendEntity
import com.mirelix.lavendr.entity.HeightSendEntity
import com.mirelix.lavendr.entity.NameSendEntity
import com.mirelix.lavendr.entity.RoleSendEntity
import com.mirelix.lavendr.entity.SavedPhraseSendEntity
import com.mirelix.lavendr.entity.SavedPhrasesSendEntity
import com.mirelix.lavendr.entity.WeightSendEntity
import com.mirelix.lavendr.model.entity.profile.MyProfile

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.PUT

/**
 * Several endpoints have two methods. The ...Unit variants throw HttpException on non-2xx, while
 * the Response variants return the status to the caller.
 */
interface ProfileApi {

    @PUT("profiles/me/height")
    suspend fun updateHeight(@Body heightSendEntity: HeightSendEntity): Response<Unit>

    @PUT("profiles/me/about")
    suspend fun updateAbout(@Body aboutSendEntity: AboutSendEntity): Response<Unit>

    /**
     * Throws on an error status. getProfileResponse hits the same endpoint but returns status and
     * body instead.
     */
    @GET("profiles/me")
    suspend fun getProfile(): MyProfile

    /**
     * replaceSavedPhrases sends the identical PUT with the same body and result types.
     */
    @PUT("profiles/me/message_phrases")
    suspend fun updateSavedPhrases(@Body savedPhrasesSendEntity: SavedPhrasesSendEntity): Response<SavedPhrasesSendEntity>

    @PUT("profiles/me/favorite_song")
    suspend fun updateFavoriteSong(@Body favoriteSongSendEntity: FavoriteSongSendEntity): Response<Unit>

    @PUT("profiles/me/favorite_artists")
    suspend fun updateFavoriteArtists(@Body favoriteArtistsSendEntity: FavoriteArtistsSendEntity): Response<Unit>

    /**
     * hideDistance and hideAge both take an EnabledSendEntity body.
     */
    @PUT("profiles/me/distance/hide")
    suspend fun hideDistance(@Body enabledSendEntity: EnabledSendEntity): Response<Unit>

    @PUT("profiles/me/message_phrases")
    suspend fun replaceSavedPhrases(@Body savedPhrasesSendEntity: SavedPhrasesSendEntity): Response<SavedPhrasesSendEntity>

    @PUT("profiles/me/age/hide")
    suspend fun hideAge(@Body enabledSendEntity: EnabledSendEntity): Response<Unit>

    @PUT("profiles/me/birthday")
    suspend fun updateBirthday(@Body birthdaySendEntity: BirthdaySendEntity): Response<Unit>

    /**
     * Same PUT as updateBirthday, but a non-2xx reply throws.
     */
    @PUT("profiles/me/birthday")
    suspend fun updateBirthdayUnit(@Body birthdaySendEntity: BirthdaySendEntity)

    @PUT("profiles/me/about")
    suspend fun updateAboutUnit(@Body aboutSendEntity: AboutSendEntity)

    @PUT("profiles/me/name")
    suspend fun updateNameUnit(@Body nameSendEntity: NameSendEntity)

    @PUT("profiles/me/name")
    suspend fun updateName(@Body nameSendEntity: NameSendEntity): Response<Unit>

    /**
     * PATCH with a single SavedPhraseSendEntity, while the PUTs above send the whole
     * SavedPhrasesSendEntity.
     */
    @PATCH("profiles/me/message_phrases")
    suspend fun patchSavedPhrase(@Body savedPhraseSendEntity: SavedPhraseSendEntity): Response<Unit>

    @PUT("profiles/me/weight")
    suspend fun updateWeight(@Body weightSendEntity: WeightSendEntity): Response<Unit>

    /**
     * A DELETE with no body.
     */
    @DELETE("profiles/me/favorite_song")
    suspend fun deleteFavoriteSong(): Response<Unit>

    @PUT("profiles/me/favorite_position")
    suspend fun updateFavoritePosition(@Body roleSendEntity: RoleSendEntity): Response<Unit>

    @GET("profiles/me")
    suspend fun getProfileResponse(): Response<MyProfile>
}
