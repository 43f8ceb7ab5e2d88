/*
 * Binds one conversation row. A ConversationItem and a PhotoHandler are set through setVariable or
 * the typed setters; each setter sets a bit in dirtyFlags and requests a rebind. executeBindings
 * later reads the item and pushes the name, avatar, swipe icon, message text, text styles, online
 * badge and relative date into the views. The item's online and sent-date LiveData are observed in
 * slots 0 and 1. Their changes arrive through onFieldChange, set bits 0x1 and 0x2, and rebind only
 * the views that depend on them. Row taps go through a ClickHandler to onClick, which forwards the
 * current item to the handler.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.SwipeOrigin;
import com.mirelix.lavendr.model.entity.view.Conversation;
import com.mirelix.lavendr.model.entity.view.ConversationViewItem;
import com.mirelix.lavendr.model.entity.view.PhotoView;
import com.mirelix.lavendr.model.entity.view.User;

import java.util.Date;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.callback2.PhotoHandler;

public class ConversationItemBinding2 extends ConversationItemBinding implements ClickHandler.ClickCallback {

    /**
     * Null: this layout has no included layouts and no views that are mapped only by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created once in the constructor. It is attached to the root only during a full rebind (bit
     * 0x10).
     */
    @Nullable
    private final View.OnClickListener clickListener;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Slot 2 view. It shows the swipe origin's end drawable and is visible only when the origin is
     * not SwipeOrigin.None.
     */
    @NonNull
    private final ImageView avatarView;
    /**
     * Bit layout: 0x1 online LiveData, 0x2 sent-date LiveData, 0x4 conversation, 0x8 handler, 0x10
     * full rebind. Bits 0x20 to 0x100 are set only on the local copy inside executeBindings, to
     * pick styles. All access is under synchronized(this).
     */
    private long dirtyFlags = -1L;

    public ConversationItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine view slots are mapped from the tagged layout; index 0 is the root ConstraintLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ConversationItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count, which matches the two LiveData registration slots
        // used in executeBindings.
        super(bindingComponent, root, 2, (TextView) bindings[4], (ShapeableImageView) bindings[1], (TextView) bindings[7],
                (TextView) bindings[3], (ImageView) bindings[5], (TextView) bindings[8], (View) bindings[6]);
        // Once each view is captured, the binding tag used to locate it in the layout is cleared.
        nameText.setTag(null);
        avatar.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        avatarView = (ImageView) bindings[2];
        avatarView.setTag(null);
        lastMessageText.setTag(null);
        timeText.setTag(null);
        badgeImage.setTag(null);
        unreadText.setTag(null);
        divider.setTag(null);
        setRootTag(root);
        // Id 1 is handed to the ClickHandler; onClick here does not branch on it.
        clickListener = new ClickHandler(this, 1);
        // Sets 0x10 so that the first pass binds every view and attaches the click listener.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock. A setter that runs during this pass then
        // sets fresh bits and schedules another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConversationViewItem.ConversationItem conversation = this.mConversation;
        Boolean conversationOnlineGetValue;
        boolean unread;
        boolean otherUserIsAdmin;
        boolean hasSwipeOrigin;
        Integer swipeOriginIcon;
        Date conversationSentDateGetValue;
        String photoUrl;
        String otherUserName;
        // 0x17 covers every bit that needs the item: both LiveData, the item itself and a full
        // rebind. Bit 0x8 alone skips this block, because the handler is only read at click time.
        if ((dirtyFlags & 0x17L) != 0) {
            Conversation conversation0;
            if (conversation != null) {
                conversation0 = conversation.getConversation();
            } else {
                conversation0 = null;
            }
            if ((dirtyFlags & 0x15L) != 0) {
                LiveData conversationOnline;
                if (conversation0 != null) {
                    conversationOnline = conversation0.getOnline();
                } else {
                    conversationOnline = null;
                }
                // Moves the observer in slot 0 to this LiveData. Later value changes come back
                // through onFieldChange with localFieldId 0 and set bit 0x1.
                updateLiveDataRegistration(0, conversationOnline);
                if (conversationOnline != null) {
                    conversationOnlineGetValue = (Boolean) conversationOnline.getValue();
                } else {
                    conversationOnlineGetValue = null;
                }
            } else {
                conversationOnlineGetValue = null;
            }
            // The item's plain fields are re-read only when the item itself changed or on a full
            // rebind, not when only a LiveData fired.
            if ((dirtyFlags & 0x14L) != 0) {
                User otherUser;
                SwipeOrigin swipeOrigin;
                if (conversation0 != null) {
                    unread = conversation0.getUnread();
                    otherUser = conversation0.getOtherUser();
                    swipeOrigin = conversation0.getSwipeOrigin();
                } else {
                    swipeOrigin = null;
                    unread = false;
                    otherUser = null;
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    // select the text appearances for the unread or the read state
                    if (unread) {
                        // 0x140 sets 0x100 and 0x40, the unread styles for lastMessageText and
                        // timeText; 0xa0 sets 0x80 and 0x20, their read styles. Example: unread
                        // true gives 0x140, so only R.style.d and R.style.f are resolved below.
                        dirtyFlags |= 0x140L;
                    } else {
                        dirtyFlags |= 0xa0L;
                    }
                }
                PhotoView thumbnails;
                if (otherUser != null) {
                    thumbnails = otherUser.getThumbnails();
                    otherUserName = otherUser.getName();
                    otherUserIsAdmin = otherUser.getAdmin();
                } else {
                    otherUserIsAdmin = false;
                    thumbnails = null;
                    otherUserName = null;
                }
                hasSwipeOrigin = swipeOrigin != SwipeOrigin.None;
                // A null origin leaves the icon null.
                swipeOriginIcon = swipeOrigin != null ? swipeOrigin.getEndDrawable() : null;
                if (thumbnails != null) {
                    // Only the small thumbnail URL is used. If there are no thumbnails or no other
                    // user, the URL stays null.
                    photoUrl = thumbnails.getSmall();
                } else {
                    photoUrl = null;
                }
            } else {
                hasSwipeOrigin = false;
                swipeOriginIcon = null;
                photoUrl = null;
                unread = false;
                otherUserIsAdmin = false;
                otherUserName = null;
            }
            if ((dirtyFlags & 0x16L) != 0) {
                LiveData conversationSentDate;
                if (conversation0 != null) {
                    conversationSentDate = conversation0.getSentDate();
                } else {
                    conversationSentDate = null;
                }
                // Slot 1 observes the sent-date LiveData. Its changes set bit 0x2 and rebind only
                // the relative date.
                updateLiveDataRegistration(1, conversationSentDate);
                if (conversationSentDate != null) {
                    conversationSentDateGetValue = (Date) conversationSentDate.getValue();
                } else {
                    conversationSentDateGetValue = null;
                }
            } else {
                conversationSentDateGetValue = null;
            }
        } else {
            otherUserName = null;
            conversationOnlineGetValue = null;
            hasSwipeOrigin = false;
            swipeOriginIcon = null;
            conversationSentDateGetValue = null;
            unread = false;
            otherUserIsAdmin = false;
            photoUrl = null;
        }
        // Each style id is resolved only when its bit was set above; the others stay 0 and are
        // never chosen.
        int timeTextReadStyle = (dirtyFlags & 0x20L) != 0 ? R.style.e : 0;
        int timeTextUnreadStyle = (dirtyFlags & 0x40L) != 0 ? R.style.f : 0;
        int lastMessageReadStyle = (dirtyFlags & 0x80L) != 0 ? R.style.c : 0;
        int lastMessageUnreadStyle = (dirtyFlags & 0x100L) != 0 ? R.style.d : 0;
        int timeTextStyle;
        int lastMessageStyle;
        // Both views switch together, taking either the unread pair or the read pair of styles.
        if ((dirtyFlags & 0x14L) != 0) {
            timeTextStyle = unread ? timeTextUnreadStyle : timeTextReadStyle;
            lastMessageStyle = unread ? lastMessageUnreadStyle : lastMessageReadStyle;
        } else {
            lastMessageStyle = 0;
            timeTextStyle = 0;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // nameText is shown only when the other user is an admin.
            ViewBindingAdapters.setVisible(this.nameText, otherUserIsAdmin);
            ShapeableImageView avatar = this.avatar;
            ViewBindingKt.setImageUrl(avatar, photoUrl, AppCompatResources.getDrawable(avatar.getContext(), R.drawable.o3), 0, null, null);
            ViewBindingKt.setImageRes(this.avatarView, swipeOriginIcon);
            ViewBindingAdapters.setVisible(this.avatarView, hasSwipeOrigin);
            ViewBindingKt.setTextAppearanceRes(this.lastMessageText, lastMessageStyle);
            ViewBindingKt.setConversationText(this.lastMessageText, conversation);
            // timeText receives the other user's name.
            TextViewBindingAdapter.setText(this.timeText, otherUserName);
            ViewBindingKt.setTextAppearanceRes(this.timeText, timeTextStyle);
            // divider is visible only for unread conversations.
            ViewBindingAdapters.setVisible(this.divider, unread);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Attached only on a full rebind. The listener object never changes, so later passes
            // do not need to reattach it.
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Runs on an online change, a new item or a full rebind. A missing item or LiveData
            // passes null.
            ViewBindingAdapters.setVisible(this.badgeImage, conversationOnlineGetValue);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // The sent date goes into unreadText as a relative date. It is null when the item or
            // its LiveData is missing.
            ViewBindingKt.setRelativeDate(this.unreadText, conversationSentDateGetValue);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // The item and handler are read at click time, so setters called after binding take effect
        // without a rebind. With no handler the tap does nothing; a null item is still passed on.
        ConversationViewItem.ConversationItem conversationJavaLangObjectNull = this.mConversation;
        PhotoHandler handlerJavaLangObjectNull = this.mHandler;
        if (handlerJavaLangObjectNull != null) {
            handlerJavaLangObjectNull.onSelected(conversationJavaLangObjectNull);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the handler-only bit 0x8.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so other bits are dropped. 0x10 alone satisfies every mask
            // in executeBindings.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        boolean variableSet = false;
        // Slot 0 is the online LiveData and slot 1 the sent-date LiveData, as registered in
        // executeBindings. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                variableSet = onConversationChanged((MutableLiveData<Boolean>) object, fieldId);
                return variableSet;
            case 1 :
                variableSet = onUnreadChanged((MutableLiveData<Date>) object, fieldId);
                return variableSet;
        }
        return variableSet;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 16 and 19 are the conversation and the click handler. Returning false tells the
        // caller that the variable is not handled here.
        if (variableId == 16) {
            setConversation((ConversationViewItem.ConversationItem) variable);
        } else if (variableId == 19) {
            setClickHandler((PhotoHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setConversation(@Nullable ConversationViewItem.ConversationItem conversation) {
        this.mConversation = conversation;
        synchronized (this) {
            // Bit 0x4 reruns every part that depends on the item, including both LiveData
            // registrations.
            dirtyFlags |= 4;
        }
        // Notifies observers of this binding that variable 16 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setClickHandler(@Nullable PhotoHandler handler) {
        this.mHandler = handler;
        synchronized (this) {
            // Bit 0x8 is in no mask in executeBindings, so the scheduled pass updates no view;
            // onClick reads the new handler directly.
            dirtyFlags |= 8;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    private boolean onConversationChanged(MutableLiveData<Boolean> ConversationOnline, int fieldId) {
        switch (fieldId) {
            // fieldId 0 means any property of the LiveData changed. Returning true makes the base
            // class schedule a rebind.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onUnreadChanged(MutableLiveData<Date> ConversationSentDate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Mirrors onConversationChanged for slot 1. Bit 0x2 only passes the 0x17 and
                    // 0x16 masks, so only the relative date is rebound.
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
}
