/*
 * Binds a text chat row to a ChatMessageView and a MessageActions handler. executeBindings
 * observes the LiveData returned by getShowSentDate under slot 0. When the message changes, it
 * reads the TextMessage payload to set actionButton's visibility, the avatar image, and the time
 * and text views. Three listeners made in the constructor route by source id: 1 from the root row
 * and 2 from the avatar go to onClick, and 3 from the bubble's long press goes to onLongClick.
 * Each handler reads the handler and message at event time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mirelix.lavendr.R;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import callback.LongClickCallback;

/**
 * Binds a text message row. A root click reports the message as read. An avatar click passes the
 * other user's id. A long click on the bubble returns the result of onTextLongClick.
 */
public class TextMessageItemBindingImpl extends ChatMessageItemBinding implements ClickHandler.ClickCallback, LongClickCallback.LongClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no id map, all six slots are filled from binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mAvatarClickListener;
    @Nullable
    private final android.view.View.OnLongClickListener mBubbleLongClickListener;
    @Nullable
    private final android.view.View.OnClickListener mRootClickListener;
    // pending dirty flags; all set until the first rebind
    private long mDirtyFlags = -1L;

    public TextMessageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TextMessageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One LiveData slot is observed, registered in executeBindings.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.actionButton.setTag(null);
        this.avatar.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.time.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        // listeners
        mAvatarClickListener = new ClickHandler(this, 2);
        // Long presses go through LongClickCallback, which calls onLongClick with id 3. Ids 1 and
        // 2 share onClick.
        mBubbleLongClickListener = new LongClickCallback(this, 3);
        mRootClickListener = new ClickHandler(this, 1);
        // runs a final binding pass
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside 0xb, 0xa and 0x8, so a full invalidation refreshes every view
                // and reattaches all three listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setChatMessage((com.mirelix.lavendr.model.entity.view.ChatMessageView) variable);
        }
        else if (19 == variableId) {
            setMessageHandler((chat.MessageActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChatMessage(@Nullable com.mirelix.lavendr.model.entity.view.ChatMessageView Message) {
        this.message = Message;
        synchronized(this) {
            // Bit 0x2 falls in 0xb and 0xa, so a new message re-registers its LiveData and
            // re-reads the whole payload.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setMessageHandler(@Nullable chat.MessageActions ViewState) {
        this.viewState = ViewState;
        synchronized(this) {
            // Bit 0x4 is in no mask, so the handler is used only when an event arrives.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMessageSeenState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageSeenState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MessageSeenState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Only fieldId 0 marks bit 0x1; any other id is ignored and returns false.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        com.mirelix.lavendr.model.entity.view.ChatMessageView message = TextMessageItemBindingImpl.this.message;
        LiveData<java.lang.Boolean> messageSeenState = null;
        java.util.Date messageMessageTextSentDate = null;
        java.lang.String messageMessageTextText = null;
        java.lang.String messageOtherUserPhotoUrl = null;
        java.lang.Boolean messageSeenStateValue = null;
        boolean messageMessageTextSpam = false;
        com.mirelix.lavendr.model.entity.view.TextMessage messageMessageText = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0xbL) != 0) {



                if (message != null) {
                    // read message.seenState
                    messageSeenState = message.getShowSentDate();
                }
            // This is registered even when null, which drops the observer on the previous
            // message's LiveData.
            updateLiveDataRegistration(0, messageSeenState);


                if (messageSeenState != null) {
                    // read message.seenState.getValue()
                    messageSeenStateValue = messageSeenState.getValue();
                }

                // Example: a new message sets 0x2, which passes both 0xb and 0xa, so the payload
                // fields are read. A LiveData change alone sets 0x1, so only the visibility of
                // text at the end is updated.
                if ((dirtyFlags & 0xaL) != 0) {


                        // The payload is cast to TextMessage, so any other payload type throws a
                        // ClassCastException.
                        if (message != null) {
                            // read message.message
                            messageMessageText = (com.mirelix.lavendr.model.entity.view.TextMessage) message.getMessage();
                            // read message.otherUserPhotoUrl
                            messageOtherUserPhotoUrl = message.getOtherUserPhotoUrl();
                        }


                        if (messageMessageText != null) {
                            // read message.message.text
                            messageMessageTextText = messageMessageText.getText();
                            // read message.message.spam
                            messageMessageTextSpam = messageMessageText.isSpam();
                            // read message.message.sentDate
                            messageMessageTextSentDate = messageMessageText.getSentDate();
                        }
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // actionButton is visible only for a message marked spam. Without a payload, spam
            // stays false and the button is hidden.
            ViewBindingAdapters.setVisible(this.actionButton, messageMessageTextSpam);
            // The photo URL, possibly null, is passed along with the o3 drawable resolved from the
            // avatar's context; the other arguments are fixed as 0 and nulls.
            ViewBindingKt.setImageUrl(this.avatar, messageOtherUserPhotoUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(avatar.getContext(), R.drawable.o3), 0, null, null);
            // time receives the message text and text receives the sent date, as these two calls
            // are written.
            ViewBindingKt.setLinkifiedText(this.time, messageMessageTextText);
            ViewBindingKt.setRelativeDate(this.text, messageMessageTextSentDate);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.avatar.setOnClickListener(mAvatarClickListener);
            this.mboundView0.setOnClickListener(mRootClickListener);
            this.mboundView3.setOnLongClickListener(mBubbleLongClickListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The boxed Boolean is passed as is, so it is null whenever the message or its
            // LiveData is missing.
            ViewBindingAdapters.setVisible(this.text, messageSeenStateValue);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewState != null
        boolean viewStateJavaLangObjectNull = false;
        // message
        com.mirelix.lavendr.model.entity.view.ChatMessageView message = TextMessageItemBindingImpl.this.message;
        // viewState
        chat.MessageActions viewState = TextMessageItemBindingImpl.this.viewState;
        // message != null
        boolean messageJavaLangObjectNull = false;



        // Case 2 needs both handler and message because it reads getOtherUserId. Case 1 checks
        // only the handler. Any other id does nothing.
        switch(sourceId) {
            case 2: {
                // viewState != null
                viewStateJavaLangObjectNull = (viewState) != (null);
                // message != null
                messageJavaLangObjectNull = (message) != (null);
                if (viewStateJavaLangObjectNull) {
                    if (messageJavaLangObjectNull) {


                        // viewState.onAvatarClick(message.otherUserId)
                        viewState.onAvatarClick(message.getOtherUserId());
                    }
                }
                break;
            }
            case 1: {
                // viewState != null
                viewStateJavaLangObjectNull = (viewState) != (null);
                // Only viewState is checked, so onMessageClick can receive a null message.
                if (viewStateJavaLangObjectNull) {


                    // viewState.onMessageClick(message)
                    viewState.onMessageClick(message);
                }
                break;
            }
        }
    }
    /**
     * Returns false when no handler is set. Otherwise it returns whatever onTextLongClick(message) gives,
     * even for a null message.
     */
    @Override
    public final boolean onLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // message
        com.mirelix.lavendr.model.entity.view.ChatMessageView message = TextMessageItemBindingImpl.this.message;
        // viewState.onTextLongClick(message)
        boolean viewStateCanEditMessageInt = false;
        // viewState
        chat.MessageActions viewState = TextMessageItemBindingImpl.this.viewState;
        // viewState != null
        boolean viewStateJavaLangObjectNull = false;



        // viewState != null
        viewStateJavaLangObjectNull = (viewState) != (null);
        // With no handler set, the default false is returned, so the long press is not reported as
        // handled.
        if (viewStateJavaLangObjectNull) {


            // viewState.onTextLongClick(message)
            viewStateCanEditMessageInt = viewState.onTextLongClick(message);
        }
        return viewStateCanEditMessageInt;
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): message.seenState
        flag 1 (0x2L): message
        flag 2 (0x4L): viewState
        flag 3 (0x8L): null
    flag mapping end*/
}
