/*
 * Binds one FeedView into a feed row. executeBindings fills the small icon or its text, the
 * thumbnail, an overlay background chosen from the inner Feed's unread flag, a relative date and a
 * formatted title, and loads the photo from the feed's imageUrl LiveData. Setters and the LiveData
 * callback only set bits in dirtyFlags and request a rebind; executeBindings takes and clears the
 * bits under the lock and rewrites only the views those bits cover. invalidateAll ends
 * construction, forcing the first full pass and attaching the overlay's click listener, which
 * passes the current feed to the PhotoHandler.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.view.Feed;
import com.mirelix.lavendr.model.entity.view.FeedView;

import java.util.Date;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.callback2.PhotoHandler;
import callback.ClickHandler;

public class FeedItemBinding2 extends FeedItemBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.i0, 8);
        sViewsWithIds.put(R.id.j0, 9);
        // Slots 8 to 10 come from view ids; mapBindings fills the remaining slots of the 11 from
        // the layout's binding tags.
        sViewsWithIds.put(R.id.g0, 10);
    }
    private final FrameLayout rootLayout;
    private final ShapeableImageView thumbnail;
    private final View.OnClickListener clickListener;
    /**
     * Bits: 0x1 imageUrl LiveData changed, 0x2 feed set, 0x4 click handler set, 0x8 full rebind.
     * The initial -1 keeps everything pending until invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public FeedItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11,
                sIncludes, sViewsWithIds));
    }
    private FeedItemBinding2(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // A local field count of 1: only the imageUrl LiveData is observed, as local field 0.
        super(bindingComponent, root, 1
                , (ImageView) bindings[5], (ShapeableImageView) bindings[3]
                , (ImageView) bindings[10], (ImageView) bindings[8]
                , (ImageView) bindings[9], (FrameLayout) bindings[1]
                , (TextView) bindings[6], (TextView) bindings[7]
                , (TextView) bindings[4]);
        this.avatarView.setTag(null);
        this.photoImage.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thumbnail = (ShapeableImageView) bindings[2];
        this.thumbnail.setTag(null);
        this.overlay.setTag(null);
        this.nameText.setTag(null);
        this.captionText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in the 0xb, 0xa and 0x8 masks, so the next pass rewrites every view and
                // attaches the overlay listener.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (16 == variableId) {
                setFeed((FeedView) variable);
            }
            else if (19 == variableId) {
                setClickHandler((PhotoHandler) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setFeed(FeedView feed) {
        this.feed = feed;
        synchronized(this) {
            // Bit 0x2 reaches both the feed field reads and the imageUrl re-registration.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setClickHandler(PhotoHandler clickHandler) {
        this.feedState = clickHandler;
        synchronized(this) {
            // 0x4 matches no mask in executeBindings; the handler is read only when the overlay is
            // tapped.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the imageUrl LiveData registered in executeBindings.
                return onChangeImageUrl((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImageUrl(LiveData<String> imageUrl, int fieldId) {
        // A value change sets 0x1, which in the next pass redraws only photoImage.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits together under the lock keeps any bits set during this
            // pass for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FeedView feed = this.feed;
        Feed feedFeed = null;
        Drawable overlayBackground = null;
        String feedTitle = null;
        String feedTitleBoldPart = null;
        String feedSmallIconText = null;
        String feedImageUrlValue = null;
        int feedSmallIconRes = 0;
        int feedDrawableRes = 0;
        Date feedDate = null;
        boolean feedSmallIconTextNull = false;
        boolean feedSmallIconTextNotNull = false;

        if ((dirtyFlags & 0xbL) != 0) {

                // read feed.imageUrl
                LiveData<String> feedImageUrl = feed != null ? feed.getImageUrl() : null;
                // Re-registering on each feed change moves the observer to the new feed's
                // LiveData; a null feed registers null and stops observing.
                updateLiveDataRegistration(0, feedImageUrl);
                feedImageUrlValue = feedImageUrl != null ? feedImageUrl.getValue() : null;

                // Example: an imageUrl emission alone gives a snapshot of 0x1, so this block is
                // skipped and only the photo reload at the end runs; setFeed gives 0x2 and runs
                // both.
                if ((dirtyFlags & 0xaL) != 0) {

                    if (feed != null) {
                        feedSmallIconRes = feed.getSmallIconResId();
                        feedTitle = feed.getTitle();
                        feedFeed = feed.getFeed();
                        feedSmallIconText = feed.getSmallIconText();
                        feedTitleBoldPart = feed.getTitleBoldPart();
                        feedDrawableRes = feed.getDrawableResId();
                        feedDate = feed.getDate();
                    }

                    // read feed.feed.unread
                    boolean feedIsLiked = feedFeed != null ? feedFeed.getUnread() : false;
                    if (feedIsLiked) {
                            // These bits go into the local copy, which shadows the field, so the
                            // instance's pending flags are not changed.
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }

                    // the small icon is shown only when there is no small icon text
                    feedSmallIconTextNull = feedSmallIconText == null;
                    feedSmallIconTextNotNull = feedSmallIconText != null;

                    // A null feed or a null inner Feed counts as read and gets R.drawable.m4.
                    overlayBackground = AppCompatResources.getDrawable(this.overlay.getContext(), feedIsLiked ? R.drawable.n4 : R.drawable.m4);
                }
        }
        // The attribute is R.attr.m only when the feed or a full rebind is pending, and it is used
        // only inside the block below.
        int titleColorAttr = (dirtyFlags & 0xaL) != 0 ? R.attr.m : 0;
        if ((dirtyFlags & 0xaL) != 0) {

                // With null text the small icon shows and nameText is hidden; with text it is the
                // reverse. A null feed leaves the text null, so the icon view is shown with
                // resource 0.
                ViewBindingAdapters.setVisible(this.avatarView, feedSmallIconTextNull);

                ViewBindingKt.setImageRes(this.avatarView, feedSmallIconRes);

                ViewBindingKt.setImageRes(this.thumbnail, feedDrawableRes);

                ViewBindingAdapter.setBackground(this.overlay, overlayBackground);

                TextViewBindingAdapter.setText(this.nameText, feedSmallIconText);

                ViewBindingAdapters.setVisible(this.nameText, feedSmallIconTextNotNull);

                // captionText receives the relative date, while dateText receives the title with
                // its bold part and the colour attribute.
                ViewBindingKt.setRelativeDate(this.captionText, feedDate);

                ViewBindingKt.setFormattedText(this.dateText, feedTitle, feedTitleBoldPart, titleColorAttr);
        }
        if ((dirtyFlags & 0xbL) != 0) {

                // Runs on the imageUrl, feed or full-rebind bits; a null URL is passed on
                // unchanged.
                ViewBindingKt.setImageUrl(this.photoImage, feedImageUrlValue, null, 0, null, null);
        }
        if ((dirtyFlags & 0x8L) != 0) {

                // Attached once per full rebind; the listener reads the feed and the handler at
                // tap time.
                this.overlay.setOnClickListener(this.clickListener);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , View view) {
        // localize variables for thread safety
        FeedView feed = this.feed;
        PhotoHandler clickHandler = this.feedState;

        // The fields are copied to locals first; without a handler the tap is ignored, and a null
        // feed is still passed on.
        if (clickHandler != null) {
            clickHandler.onSelected(feed);
        }
    }
}
