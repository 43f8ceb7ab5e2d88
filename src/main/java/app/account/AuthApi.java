package app.account;

import com.mirelix.lavendr.entity.FacebookConnectSendEntity;
import com.mirelix.lavendr.entity.RegistrationSendEntity;
import com.mirelix.lavendr.entity.SignInEntity;

import kotlin.coroutines.Continuation;

/**
 * All three are suspend calls; each result arrives through the continuation or the returned
 * Object.
 */
public interface AuthApi {

    Object connectFacebook(FacebookConnectSendEntity request, Continuation continuation);

    Object register(RegistrationSendEntity request, Continuation continuation);

    Object signIn(SignInEntity request, Continuation continuation);
}
