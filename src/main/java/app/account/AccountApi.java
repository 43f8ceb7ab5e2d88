package app.account;

import kotlin.coroutines.Continuation;

public interface AccountApi {

    /**
     * Suspend call that takes the reason as a plain string.
     */
    Object deleteAccount(String reason, Continuation continuation);

    Object setLanguage(String language, Continuation continuation);

    Object requestVerificationCode(String email, Continuation continuation);

    Object getSettings(Continuation continuation);
}
