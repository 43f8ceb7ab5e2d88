package app.account;

import com.mirelix.lavendr.entity.InstagramAuthCodeEntity;

import kotlin.coroutines.Continuation;

public interface InstagramApi {

    /**
     * The profile id is a String here, unlike the long ids elsewhere.
     */
    Object connectInstagram(String profileId,
                            InstagramAuthCodeEntity request,
                            Continuation continuation);
}
