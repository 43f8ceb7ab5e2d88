package conversations;

import ui.conversations.ConversationsAdapter;

/**
 * Holds a conversations adapter and lets it be released.
 */
public interface SessionHolder
{
    /**
     * Returns the adapter this holder keeps for the session.
     */
    ConversationsAdapter getSession();
    void release();
}
