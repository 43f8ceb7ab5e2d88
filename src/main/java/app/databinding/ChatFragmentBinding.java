/*
 * Binds the chat screen layout to a ChatViewModel and a ChatScreen presenter: setters and observer
 * callbacks set bits in mDirtyFlags, requestRebind schedules executeBindings, and executeBindings
 * reads only the model values whose bits are set and pushes them into views. Seven observables,
 * two StateFlows and five LiveData, are registered in numbered slots 0 to 6, and onFieldChange
 * turns a change in slot n into dirty bit 1<<n. Every click listener is a ClickHandler carrying an
 * id that onClick routes to a presenter method. The included avatar binding is invalidated, given
 * the lifecycle owner and executed together with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.view.ChatUser;
import com.mirelix.lavendr.ui.chat.ChatViewModel;

import java.util.List;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.choice.state.StateWrapperBindings;
import app.ui.adapter.ComposeListAdapter;
import chat.ChatScreen;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Dirty bits used throughout: 0x1 loadingFlow, 0x2 sendingFlow, 0x4 otherUser, 0x8 typingLiveData,
 * 0x10 chatItems, 0x20 hasMore, 0x40 emptyMessage, 0x80 presenter, 0x100 view model, 0x200 full
 * invalidation; each mask in executeBindings combines the bit of one value with 0x100 and 0x200,
 * because a new view model or a full refresh makes every derived value stale.
 */
public class ChatFragmentBinding extends ChatScreenBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has 21 view slots in total; the include at slot 3 places one layout whose
        // binding lands in slot 16, which the constructor stores as mboundView15.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(3, new String[] { "adapter_chat_item_other_typing" },
            new int[] { 16 }, new int[] { R.layout.c0 });
        // Views that carry an id but no expression are found by id and stored in slots 17 to 20;
        // the constructor hands them to the superclass without clearing any tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.l, 17);
        sViewsWithIds.put(R.id.s, 18);
        sViewsWithIds.put(R.id.d0, 19);
        sViewsWithIds.put(R.id.f1, 20);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView14;
    @NonNull
    private final MaterialButton refreshButton;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @NonNull
    private final com.mirelix.lavendr.view.StateWrapperView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    private  final ChatUserAvatarBinding mboundView15;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x200
     * before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public ChatFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 21-entry array indexed by the slot
        // numbers used in the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ChatFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observable slots that onFieldChange handles, 0 to 6.
        super(bindingComponent, root, 7
            , (androidx.compose.ui.platform.ComposeView) bindings[17]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.compose.ui.platform.ComposeView) bindings[18]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.compose.ui.platform.ComposeView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[20]
            );
        // Each setTag(null) clears the marker tag that mapBindings used to locate that view.
        this.contentFrame.setTag(null);
        this.actionsLayout.setTag(null);
        this.avatarImage.setTag(null);
        this.cameraImage.setTag(null);
        this.micImage.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.refreshButton = (MaterialButton) bindings[15];
        this.refreshButton.setTag(null);
        // The included layout's binding belongs to this one; setContainedBinding registers it as
        // contained in this binding.
        this.mboundView15 = (ChatUserAvatarBinding) bindings[16];
        setContainedBinding(this.mboundView15);
        this.emojiImage.setTag(null);
        this.actionsLayout.setTag(null);
        this.mboundView2 = (com.mirelix.lavendr.view.StateWrapperView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.bottomLayout.setTag(null);
        this.messageList.setTag(null);
        this.sendImage.setTag(null);
        this.inputLayout.setTag(null);
        this.stickerImage.setTag(null);
        setRootTag(root);
        // Each ClickHandler forwards clicks to onClick with its own id, which is how onClick tells
        // the seven buttons apart; the pairing with views is made once in executeBindings under
        // bit 0x200.
        mCallback5 = new ClickHandler(this, 5);
        mCallback6 = new ClickHandler(this, 6);
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        mCallback7 = new ClickHandler(this, 7);
        mCallback3 = new ClickHandler(this, 3);
        mCallback4 = new ClickHandler(this, 4);
        // Marks everything dirty so the first pass sets all views and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigning instead of OR-ing is enough because 0x200 is part of every mask in
                // executeBindings, so it alone forces every section to run.
                mDirtyFlags = 0x200L;
        }
        // The included binding is invalidated too, since its state is not covered by this
        // binding's flags.
        mboundView15.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Work is pending if any dirty bit is still set here or in the included binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView15.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 39 and 40 are the variable ids this layout declares; any other id returns false so the
        // caller knows the variable does not belong here.
        if (39 == variableId) {
            setChatPresenter((ChatScreen) variable);
        }
        else if (40 == variableId) {
            setChatViewModel((ChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChatPresenter(@Nullable ChatScreen ChatPresenter) {
        // onClick reads the presenter at tap time, so bit 0x80 matters only for the message list
        // section (mask 0x390), where the presenter supplies the conversation adapter.
        this.mChatHandler = ChatPresenter;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setChatViewModel(@Nullable ChatViewModel ChatViewModel) {
        // A new view model sets 0x100, which is in every model mask, so all seven observables are
        // re-read and re-registered against the new instance on the next pass.
        this.mViewModel = ChatViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so LiveData observed by the included binding follows the same lifecycle.
        mboundView15.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration or
        // updateStateFlowRegistration; slot n maps to dirty bit 1<<n, for example slot 4, the chat
        // items, to 0x10. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeChatViewModelLoadingFlow((StateFlow<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeChatViewModelSendingFlow((StateFlow<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeChatViewModelOtherUser((MutableLiveData<ChatUser>) object, fieldId);
            case 3 :
                return onChangeChatViewModelTypingLiveData((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeChatViewModelMessages((MediatorLiveData) object, fieldId);
            case 5 :
                return onChangeChatViewModelHasMore((LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeChatViewModelEmptyMessage((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChatViewModelLoadingFlow(StateFlow<java.lang.Boolean> ChatViewModelLoadingFlow, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the bit; returning true makes the
        // base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatViewModelSendingFlow(StateFlow<java.lang.Boolean> ChatViewModelSendingFlow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatViewModelHasMore(LiveData<java.lang.Boolean> ChatViewModelHasMore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatViewModelTypingLiveData(MutableLiveData<java.lang.Boolean> ChatViewModelTypingLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatViewModelMessages(MediatorLiveData ChatViewModelMessages, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatViewModelOtherUser(MutableLiveData<ChatUser> ChatViewModelOtherUser, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatViewModelEmptyMessage(MutableLiveData<java.lang.String> ChatViewModelEmptyMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copy and clear the flags under the lock so that a change arriving while views are being
        // updated sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean loadingboxLoadingFlowGetValue = null;
        StateFlow<java.lang.Boolean> chatViewModelLoadingFlow = null;
        // Both variables are read once so every section of this pass sees the same presenter and
        // view model.
        ChatScreen chatPresenter = mChatHandler;
        java.lang.Boolean sendingboxSendingFlowGetValue = null;
        List chatViewModelMessagesGetValue = null;
        StateFlow<java.lang.Boolean> chatViewModelSendingFlow = null;
        boolean sendingboxSendingFlowGetValueBooleanBoolean = false;
        ChatViewModel chatViewModel = mViewModel;
        ComposeListAdapter ChatScreenGetConversation = null;
        boolean chatViewModelTypingLiveDataGetValueBoolean = false;
        MutableLiveData<ChatUser> chatViewModelOtherUser = null;
        LiveData<List<com.mirelix.lavendr.model.entity.view.ChatItemView>> chatViewModelMessages = null;
        java.lang.Boolean chatViewModelTypingLiveDataGetValue = null;
        LiveData<java.lang.String> chatViewModelEmptyMessage1 = null;
        java.lang.Boolean chatViewModelHasMoreGetValue = null;
        LiveData<java.lang.Boolean> chatViewModelHasMore = null;
        ChatUser chatViewModelOtherUserGetValue = null;
        LiveData<java.lang.Boolean> chatViewModelTypingLiveData = null;
        java.lang.String chatViewModelEmptyMessageGetValue = null;

        // 0x3ff covers all ten bits; each read below runs only when its own mask matches, and
        // every observable stays null when the view model is null.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {

                    if (chatViewModel != null) {
                        // read ChatViewModel.loadingFlow
                        chatViewModelLoadingFlow = chatViewModel.getLoadingFlow();
                    }
                    // Registration runs even with a null flow, so the slot releases any flow taken
                    // from a previous view model.
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 0, chatViewModelLoadingFlow);


                    if (chatViewModelLoadingFlow != null) {
                        // read ChatViewModel.loadingFlow.value
                        loadingboxLoadingFlowGetValue = chatViewModelLoadingFlow.getValue();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (chatViewModel != null) {
                        // read ChatViewModel.sendingFlow
                        chatViewModelSendingFlow = chatViewModel.getSendingFlow();
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 1, chatViewModelSendingFlow);


                    if (chatViewModelSendingFlow != null) {
                        // read ChatViewModel.sendingFlow.value
                        sendingboxSendingFlowGetValue = chatViewModelSendingFlow.getValue();
                    }

                // read !safeUnbox(ChatViewModel.sendingFlow.value)
                sendingboxSendingFlowGetValueBooleanBoolean = androidx.databinding.ViewDataBinding.safeUnbox(sendingboxSendingFlowGetValue) ? false : true;
            }
            if ((dirtyFlags & 0x308L) != 0) {



                    if (chatViewModel != null) {
                        // read ChatViewModel.typingLiveData
                        chatViewModelTypingLiveData = chatViewModel.getTypingLiveData();
                    }
                    updateLiveDataRegistration(3, chatViewModelTypingLiveData);


                    if (chatViewModelTypingLiveData != null) {
                        // read ChatViewModel.typingLiveData.value
                        chatViewModelTypingLiveDataGetValue = chatViewModelTypingLiveData.getValue();
                    }


                    // read safeUnbox(ChatViewModel.typingLiveData.value)
                    chatViewModelTypingLiveDataGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(chatViewModelTypingLiveDataGetValue);
            }
            if ((dirtyFlags & 0x340L) != 0) {



                    if (chatViewModel != null) {
                        // read ChatViewModel.emptyMessage
                        chatViewModelEmptyMessage1 = chatViewModel.getEmptyMessage();
                    }
                    updateLiveDataRegistration(6, chatViewModelEmptyMessage1);


                    if (chatViewModelEmptyMessage1 != null) {
                        // read ChatViewModel.emptyMessage.value
                        chatViewModelEmptyMessageGetValue = chatViewModelEmptyMessage1.getValue();
                    }
            }
            if ((dirtyFlags & 0x320L) != 0) {



                    if (chatViewModel != null) {
                        // read ChatViewModel.hasMore
                        chatViewModelHasMore = chatViewModel.getHasMore();
                    }
                    updateLiveDataRegistration(5, chatViewModelHasMore);


                    if (chatViewModelHasMore != null) {
                        // read ChatViewModel.hasMore.value
                        chatViewModelHasMoreGetValue = chatViewModelHasMore.getValue();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {



                    if (chatViewModel != null) {
                        // read ChatViewModel.otherUser
                        chatViewModelOtherUser = chatViewModel.getOtherUser();
                    }
                    updateLiveDataRegistration(2, chatViewModelOtherUser);


                    if (chatViewModelOtherUser != null) {
                        // read ChatViewModel.otherUser.value
                        chatViewModelOtherUserGetValue = chatViewModelOtherUser.getValue();
                    }
            }
            // The message list depends on both the presenter's adapter (0x80) and the chat items
            // (0x10), so a change in either recomputes the pair passed to setDataBoundItems.
            if ((dirtyFlags & 0x390L) != 0) {


                    if (chatPresenter != null) {
                        // read ChatScreen.conversation
                        ChatScreenGetConversation = chatPresenter.getConversation();
                    }


                    if (chatViewModel != null) {
                        // read ChatViewModel.chatItems
                        chatViewModelMessages = chatViewModel.getChatItems();
                    }
                    updateLiveDataRegistration(4, chatViewModelMessages);


                    // The raw List cast drops the element type; the value is null while the
                    // LiveData holds none.
                    if (chatViewModelMessages != null) {
                        // read ChatViewModel.chatItems.value
                        chatViewModelMessagesGetValue = (List) chatViewModelMessages.getValue();
                    }
            }
        }
        // View updates come after all reads, each guarded by the same mask that computed its
        // input, so a view is touched only when its source may have changed.
        if ((dirtyFlags & 0x302L) != 0) {
            // mboundView14 gets the negated sending state: while sendingFlow holds true it
            // receives false, and a null flow or null value unboxes to false and yields true.
            ViewBindingAdapters.setVisibility(this.mboundView14, sendingboxSendingFlowGetValueBooleanBoolean);
        }
        // Static setup runs only on full invalidation: elevation from a dimension resource, the
        // seven click listeners and disabled change animations for the message list.
        if ((dirtyFlags & 0x200L) != 0) {
            // setElevation exists from API 21, so older builds skip it.
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 21) {
                this.contentFrame.setElevation(this.contentFrame.getResources().getDimension(R.dimen.h));
            }
            this.avatarImage.setOnClickListener(mCallback4);
            this.cameraImage.setOnClickListener(mCallback2);
            this.micImage.setOnClickListener(mCallback1);
            this.emojiImage.setOnClickListener(mCallback5);
            this.sendImage.setOnClickListener(mCallback6);
            this.stickerImage.setOnClickListener(mCallback3);
            this.refreshButton.setOnClickListener(mCallback7);
            ViewBindingKt.setChangeAnimationsEnabled(this.messageList, false);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // actionsLayout takes the unboxed typing flag, where null counts as false; messageList
            // receives the boxed value as it is.
            ViewBindingAdapters.setShown(this.actionsLayout, chatViewModelTypingLiveDataGetValueBoolean);
            ViewBindingAdapters.setVisibility(this.messageList, chatViewModelTypingLiveDataGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // The empty-message text drives the state of the wrapper view; the third argument is
            // always null here.
            StateWrapperBindings.configureState(this.mboundView2, chatViewModelEmptyMessageGetValue, null);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // hasMore controls the visibility of the included layout's root, while its user comes
            // from otherUser below.
            ViewBindingAdapters.setVisibility(this.mboundView15.getRoot(), chatViewModelHasMoreGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            this.mboundView15.setUser(chatViewModelOtherUserGetValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            ViewBindingAdapters.setVisibility(this.inputLayout, loadingboxLoadingFlowGetValue);
            ViewBindingAdapters.setVisibility(this.mboundView7, loadingboxLoadingFlowGetValue);
        }
        if ((dirtyFlags & 0x390L) != 0) {
            // Either argument can be null, for instance before a presenter is set or before the
            // chat items hold a value.
            ViewBindingKt.setDataBoundItems(this.messageList, ChatScreenGetConversation, chatViewModelMessagesGetValue);
        }
        // Executed last so the included binding applies the user set just above in this same pass.
        executeBindingsOn(mboundView15);
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // The presenter is read at click time, so a click before setChatPresenter, or after it is
        // set to null, does nothing.
        ChatScreen chatPresenter = mChatHandler;



        // Ids come from the ClickHandlers built in the constructor and the listener assignments in
        // executeBindings: 1 mic, 2 camera, 3 sticker, 4 avatar, 5 emoji, 6 send, 7 refresh
        // button.
        switch(sourceId) {
            case 1: {
                if (chatPresenter != null) {
                    chatPresenter.onVoiceInputClick();
                }
                break;
            }
            case 2: {
                if (chatPresenter != null) {
                    chatPresenter.onMediaInputClick();
                }
                break;
            }
            case 3: {
                if (chatPresenter != null) {
                    chatPresenter.onStickersInputClick();
                }
                break;
            }
            case 4: {
                if (chatPresenter != null) {
                    chatPresenter.onPhrasesInputClick();
                }
                break;
            }
            case 5: {
                if (chatPresenter != null) {
                    chatPresenter.onGiphyInputClick();
                }
                break;
            }
            case 6: {
                if (chatPresenter != null) {
                    chatPresenter.onLocationInputClick();
                }
                break;
            }
            case 7: {
                if (chatPresenter != null) {
                    chatPresenter.refresh();
                }
                break;
            }
        }
    }
}
