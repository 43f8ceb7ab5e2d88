/*
 * Gives typed access to a chat layout's action button, text field, message list and toolbar, and
 * carries two nullable variable fields, a chat state provider and an input handler, for subclasses
 * to assign.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ChatBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.button.MaterialButton action;
    @NonNull
    public final android.widget.EditText edit;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView messages;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;
    @Nullable
    protected chat.ChatStateProvider mViewModel;
    @Nullable
    protected com.mirelix.lavendr.ui.chat.ChatViewModel2 mChatInputHandler;

    /**
     * Each view argument is stored unchanged in the matching final field; the local field count
     * goes straight to ViewDataBinding, which uses it to size its tracking of observed fields.
     */
    protected ChatBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton action
        , android.widget.EditText edit
        , androidx.recyclerview.widget.RecyclerView messages
        , com.google.android.material.appbar.MaterialToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.action = action;
        this.edit = edit;
        this.messages = messages;
        this.toolbar = toolbar;
    }

}
