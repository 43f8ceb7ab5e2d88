/*
 * Binds a match notice in a chat, reaching from the bound ChatMessageView to a MatchMessage and
 * its SwipeOrigin. That origin sets both the text and the end drawable of the single TextView.
 * setChatMessage stores the value and marks bit 0x1, and invalidateAll marks bit 0x2.
 * executeBindings clears the bits under the lock and, when either one is set, recomputes the text.
 * The text is the origin's string resource formatted with the other user's name, or empty when the
 * origin has no resource.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBindingKt;
import com.mirelix.lavendr.model.entity.SwipeOrigin;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.model.entity.view.MatchMessage;

public class MatchMessageBinding extends ChatMessageBinding6  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final android.widget.LinearLayout rootLayout;

    /**
     * Two slots: slot 0 is the root LinearLayout and slot 1 is the TextView passed up as
     * messageText.
     */
    public MatchMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MatchMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // Leaves only the full bit 0x2 set, so the first pass binds the text and the drawable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only id 16 is accepted; any other id returns false.
        if (16 == variableId) {
            setChatMessage((com.mirelix.lavendr.model.entity.view.ChatMessageView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChatMessage(@Nullable com.mirelix.lavendr.model.entity.view.ChatMessageView ChatMessage) {
        // The value goes into mMessage, which executeBindings reads back as chatMessage.
        this.mMessage = ChatMessage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change that arrives during this pass
        // is kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatMessageView chatMessage = this.mMessage;
        java.lang.String messageTextString = null;
        MatchMessage matchMessage = null;
        SwipeOrigin chatMessageSwipeOrigin = null;
        java.lang.Integer chatMessageSwipeOriginEndDrawable = null;
        java.lang.Integer chatMessageSwipeOriginTextRes = null;
        boolean chatMessageSwipeOriginTextResNotNull = false;
        java.lang.String swipeOriginText = null;

        // Mask 0x3 covers the message bit and the full bit, the only two bits this class stores,
        // so this block runs whenever either is pending.
        if ((dirtyFlags & 0x3L) != 0) {

                // The message must be a MatchMessage or the cast throws ClassCastException.
                if (chatMessage != null) {
                    // read chatMessage.message
                    matchMessage = (MatchMessage) chatMessage.getMessage();
                }

                if (matchMessage != null) {
                    // read chatMessage.message.swipeOrigin
                    chatMessageSwipeOrigin = matchMessage.getSwipeOrigin();
                }

                // A null origin leaves both the drawable and the text resource null; the view then
                // gets empty text and a null end drawable.
                if (chatMessageSwipeOrigin != null) {
                    chatMessageSwipeOriginEndDrawable = chatMessageSwipeOrigin.getEndDrawable();
                    chatMessageSwipeOriginTextRes = chatMessageSwipeOrigin.getTextRes();
                }

                chatMessageSwipeOriginTextResNotNull = chatMessageSwipeOriginTextRes != null;

            // Bits 0x8 and 0x4 are set only in this local copy to choose a branch, 0x8 when a text
            // resource exists and 0x4 otherwise; neither is written back to mDirtyFlags.
            if ((dirtyFlags & 0x3L) != 0) {
                if(chatMessageSwipeOriginTextResNotNull) {
                        dirtyFlags |= 0x8L;
                } else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // Runs only with 0x8 set, so chatMessage is non-null here, since the text resource could
        // only have come from it. The resource is formatted with the other user's name as its
        // single argument.
        if ((dirtyFlags & 0x8L) != 0) {
                java.lang.String messageOtherUserName = ((chatMessage != null) ? (chatMessage.getOtherUserName()) : (null));
                // safeUnbox gives 0 for a null Integer, but a non-null value is guaranteed on this
                // path.
                int textRes = ViewDataBinding.safeUnbox(chatMessageSwipeOriginTextRes);
                swipeOriginText = getRoot().getContext().getString(textRes, messageOtherUserName);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // no text when the swipe origin has no text resource
                messageTextString = ((chatMessageSwipeOriginTextResNotNull) ? (swipeOriginText) : (""));
        }
        // Text and end drawable are set together on every pass that touched the message.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, messageTextString);
            ViewBindingKt.setEndDrawable(this.messageText, chatMessageSwipeOriginEndDrawable);
        }
    }
    /**
     * All ones until the constructor's invalidateAll sets it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
