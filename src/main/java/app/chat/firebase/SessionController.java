package app.chat.firebase;

/**
 * Starts and ends a per-user session; endSession takes no user id.
 */
public interface SessionController {
    void startSession(long userId, xi.p_2 onError);

    void endSession();
}
