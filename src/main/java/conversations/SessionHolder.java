package conversations;

import ui.conversations.ConversationsAdapter;

/**
 * Holds a conversations adapter and asks for the notification permission.
 */
public interface SessionHolder
{
    /**
     * Returns the adapter this holder keeps for the session.
     */
    ConversationsAdapter getAdapter();
    void requestNotificationPermission();
}
