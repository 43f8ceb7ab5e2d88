package app.account;

import com.mirelix.lavendr.entity.notifications.NotificationToken;

import kotlin.coroutines.Continuation;

public interface NotificationApi {

    Object fetchNotifications(Continuation continuation);

    Object clearNotifications(Continuation continuation);

    /**
     * Registering takes a full token object, but removal takes only the string id.
     */
    Object registerToken(NotificationToken request, Continuation continuation);

    Object removeToken(String id, Continuation continuation);
}
