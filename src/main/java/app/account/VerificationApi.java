package app.account;

import com.mirelix.lavendr.entity.ProfileVerificationSendEntity;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

public interface VerificationApi {

    Object cancelVerification(Continuation continuation);

    Object fetchVerificationStatus(Continuation continuation);

    Object submitVerification(ProfileVerificationSendEntity request, Continuation continuation);

    /**
     * The photo body goes to the given URL, separate from the entity sent by submitVerification.
     */
    Object uploadVerificationPhoto(String url, RequestBody requestBody, Continuation continuation);
}
