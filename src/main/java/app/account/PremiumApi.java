package app.account;

import com.mirelix.lavendr.entity.SendPremiumSendEntity;

import kotlin.coroutines.Continuation;

/**
 * These are Kotlin suspend calls: the returned Object is either the result or a suspension marker.
 */
public interface PremiumApi {

    Object fetchPremium(Continuation continuation);

    Object sendPremium(SendPremiumSendEntity request, Continuation continuation);
}
