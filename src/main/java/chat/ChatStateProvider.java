/*
 * Gives callers the conversation's ComposeListAdapter through one getter method.
 */
package chat;

import app.ui.adapter.ComposeListAdapter;

public interface ChatStateProvider {
    ComposeListAdapter getConversationState();
}
