/*
 * Binds a chat screen: a message list, a text field with a send button, and a state wrapper fed
 * from a status message. A chat state provider and a chat view model arrive through setVariable
 * ids 39 and 40, and three LiveData values from the view model are observed. Each setter, LiveData
 * change and invalidateAll marks bits in dirtyFlags and requests a rebind; executeBindings clears
 * the bits and refreshes only the views whose mask shares one. Text typed into the field is
 * written back to the draft LiveData, and both the send button and the editor action call
 * sendDraft.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.choice.state.StateWrapperBindings;
import callback.ClickHandler;
import callback.TextChangeListener;
import app.ui.adapter.ComposeListAdapter;
import chat.ChatStateProvider;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.ui.chat.ChatViewModel2;
import com.mirelix.lavendr.view.StateWrapperView;

import java.util.List;

public class ChatInputBinding extends ChatBinding implements TextChangeListener.TextChangeHandler, ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The toolbar has an id but no binding tag, so mapBindings puts it in slot 5 by id; the
        // other five views are found by tag in slots 0 to 4.
        viewIdMap.put(R.id.b1, 5);
    }

    @NonNull
    private final LinearLayout containerLayout;
    @NonNull
    private final StateWrapperView stateWrapper;

    @Nullable
    private final TextChangeListener chatHandler;
    @Nullable
    private final View.OnClickListener clickListener;

    /**
     * Reverse half of the two-way draft binding: on each edit it copies the field's text into the
     * view model's draft LiveData, and does nothing while either the view model or that LiveData
     * is null.
     */
    private InverseBindingListener inputChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String messageDataValue = TextViewBindingAdapter.getTextString(edit);
            // chatInputHandler
            ChatViewModel2 chatInputHandler = ChatInputBinding.this.mChatInputHandler;
            if (chatInputHandler != null) {
                // chatInputHandler.getDraftLiveData() != null
                MutableLiveData chatInputHandlerDraftLiveData = chatInputHandler.getDraftLiveData();
                if (chatInputHandlerDraftLiveData != null) {
                    chatInputHandlerDraftLiveData.setValue(messageDataValue);
                }
            }
        }
    };

    /**
     * Bits are 0x1 messages LiveData, 0x2 status message, 0x4 draft, 0x8 chat state, 0x10 chat
     * view model and 0x20 full rebind; starting at -1 sets every bit, so the first pass binds
     * everything.
     */
    private long dirtyFlags = -1L;

    public ChatInputBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View viewRoot) {
        this(bindingComponent, viewRoot, mapBindings(bindingComponent, viewRoot, 6, includedLayouts, viewIdMap));
    }

    private ChatInputBinding(DataBindingComponent bindingComponent,  View viewRoot,  Object[] args) {
        // 3 is the number of observed LiveData local fields, matching registration slots 0, 1 and
        // 2 in executeBindings; args 4, 3, 2 and 5 are the button, the text field, the list and
        // the toolbar.
        super(bindingComponent, viewRoot, 3
                , (MaterialButton) args[4]
                , (EditText) args[3]
                , (RecyclerView) args[2]
                , (MaterialToolbar) args[5]
        );
        // The layout tags that let mapBindings find these views are cleared once the views are
        // held in fields.
        this.action.setTag(null);
        this.edit.setTag(null);
        this.containerLayout = (LinearLayout) args[0];
        this.containerLayout.setTag(null);
        this.stateWrapper = (StateWrapperView) args[1];
        this.stateWrapper.setTag(null);
        this.messages.setTag(null);
        setRootTag(viewRoot);
        // listeners
        chatHandler = new TextChangeListener(this, 1);
        clickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is 0x20, which is in every mask in executeBindings, so every view rebinds even
            // though the earlier bits are overwritten.
            dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int index,  Object variable) {
        boolean matched = true;
        // Any id other than 39 or 40 returns false, so the caller knows the variable was not
        // handled here.
        if (39 == index) setChatState((ChatStateProvider) variable);
        else if (40 == index) setChatViewModel((ChatViewModel2) variable);
        else matched = false;
        return matched;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the slots passed to updateLiveDataRegistration: 0 is the messages
        // list, 1 the status message and 2 the draft, whatever the handler names say.
        switch (localFieldId) {
            case 0 :
                return onInputChanged((MutableLiveData) object, fieldId);
            case 1 :
                return onStateChanged((MutableLiveData) object, fieldId);
            case 2 :
                return onCurrentChanged((MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onCurrentChanged(MutableLiveData LiveData, int fieldId) {
        // Field id 0 means the LiveData value itself changed; the matching bit is marked, and true
        // asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onInputChanged(MutableLiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onStateChanged(MutableLiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Stored in mViewModel; bit 0x8 is read only by the message list mask 0x39.
     */
    public void setChatState(@Nullable ChatStateProvider chatState) {
        this.mViewModel = chatState;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    /**
     * Bit 0x10 is in every mask, so a new view model re-reads and re-registers all three LiveData
     * values.
     */
    public void setChatViewModel(@Nullable ChatViewModel2 chatViewModel) {
        this.mChatInputHandler = chatViewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and reset under the lock, so a change arriving during binding sets
            // fresh bits and causes another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChatStateProvider chatState = mViewModel;
        ComposeListAdapter chatStateConversationState = null;
        ChatViewModel2 chatInputHandler = this.mChatInputHandler;
        List currentValue = null;
        java.lang.String inputValue = null;
        java.lang.String stateValue = null;
        LiveData current = null;
        LiveData input = null;
        LiveData state = null;
        // Example: after setChatState only 0x8 is set, so 0x8 & 0x39 is nonzero and the list
        // refreshes, while 0x8 & 0x32 and 0x8 & 0x34 are zero and the status and draft stay as
        // they are.
        long flag = dirtyFlags & 0x39L;
        if (flag != 0) {
            if (chatState != null) {
                chatStateConversationState = chatState.getConversationState();
            }
            if ((dirtyFlags & 0x39L) != 0) {
                if (chatInputHandler != null) {
                    current = chatInputHandler.getMessagesLiveData();
                }
                // Registering in slot 0 makes later changes to the messages LiveData arrive as
                // local field 0; a null LiveData drops any earlier observer in that slot.
                updateLiveDataRegistration(0, current);
                if (current != null) {
                    currentValue = (List) current.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            if (chatInputHandler != null) {
                input = chatInputHandler.getStatusMessage();
            }
            updateLiveDataRegistration(1, input);
            if (input != null) {
                inputValue = (java.lang.String) input.getValue();
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            if (chatInputHandler != null) {
                state = chatInputHandler.getDraftLiveData();
            }
            updateLiveDataRegistration(2, state);
            if (state != null) {
                stateValue = (java.lang.String) state.getValue();
            }
        }
        // Listeners are attached only on a full rebind, because they read the current view model
        // when fired and need no refresh on variable changes.
        if ((dirtyFlags & 0x20L) != 0) {
            this.action.setOnClickListener(clickListener);
            ViewBindingAdapters.setEditorActionListener(this.edit, chatHandler);
            TextViewBindingAdapter.setTextWatcher(this.edit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, inputChangeListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The draft value is pushed into the field, and edits flow back through
            // inputChangeListener.
            TextViewBindingAdapter.setText(this.edit, stateValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            StateWrapperBindings.configureState(this.stateWrapper, inputValue, null);
        }
        if ((dirtyFlags & 0x39L) != 0) {
            // Both the adapter from the chat state and the current list are passed, so a change to
            // either refreshes the RecyclerView.
            ViewBindingKt.setDataBoundItems(this.messages, chatStateConversationState, currentValue);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void onTextChanged(int sourceId, EditText callbackArg) {
        // chatInputHandler
        ChatViewModel2 chatInputHandler = this.mChatInputHandler;

        // chatInputHandler != null
        boolean chatInputHandlerJavaLangObjectNull = false;

        // Editor action from the text field: the view model is read at call time, and sendDraft
        // runs only when it is set.
        chatInputHandlerJavaLangObjectNull = (chatInputHandler) != (null);
        if (chatInputHandlerJavaLangObjectNull) {
            chatInputHandler.sendDraft();
        }
    }
    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // chatInputHandler
        ChatViewModel2 chatInputHandler = this.mChatInputHandler;
        // chatInputHandler != null
        boolean chatInputHandlerJavaLangObjectNull = false;

        // Send button click, with the same null check and sendDraft call as the editor action.
        chatInputHandlerJavaLangObjectNull = (chatInputHandler) != (null);
        if (chatInputHandlerJavaLangObjectNull) {
            chatInputHandler.sendDraft();
        }
    }
}
