package app.account;

import kotlin.coroutines.Continuation;

/**
 * Suspend calls keyed by long user ids; results arrive through the continuation.
 */
public interface BlockApi {

    Object blockUser(long userId, Continuation continuation);

    Object getReports(Continuation continuation);

    Object unblockUser(long userId, Continuation continuation);
}
