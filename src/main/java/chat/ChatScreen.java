/*
 * Adds refresh and a ComposeListAdapter getter to the ChatEvents callbacks.
 */
package chat;

import app.ui.adapter.ComposeListAdapter;

public interface ChatScreen extends ChatEvents {

    void refresh();

    ComposeListAdapter getConversation();

}
