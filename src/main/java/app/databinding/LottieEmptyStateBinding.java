/*
 * Renders a premium banner from a PremiumItemView: either a static icon or a Lottie animation,
 * plus title and description texts. A click on the root is forwarded to the item's own onClick
 * function. Setting the item marks bit 0x1 and requests a rebind. executeBindings reads all values
 * from the item once and then applies them, while the root click listener is attached only on full
 * invalidation. The click path reads the item at click time, so it uses the latest one set.
 */
package app.databinding;

import kotlin.jvm.functions.Function0;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.mirelix.lavendr.R;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.options.PremiumItemView;

public class LottieEmptyStateBinding extends ProfileHeaderBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Two views found by plain ids are placed in slots 5 and 6 of the seven-slot bindings
        // array and handed to the parent constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.m, 5);
        sViewsWithIds.put(R.id.P, 6);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;
    @NonNull
    private final android.widget.ImageView icon;
    @NonNull
    private final LottieAnimationView animationView;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    public LottieEmptyStateBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LottieEmptyStateBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing observable is watched. Slots 3 and 4 are the two texts
        // reached through the parent's subtitleText and detailText. Slots 1 and 2 are the icon and
        // the animation view.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[5]
                , (androidx.constraintlayout.widget.Guideline) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.icon = (android.widget.ImageView) bindings[1];
        this.icon.setTag(null);
        this.animationView = (com.airbnb.lottie.LottieAnimationView) bindings[2];
        this.animationView.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 lies in the item mask 0x3 and in the click-listener check, so invalidation
            // rebinds everything.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 16 sets the item; other ids return false without changes.
        if (16 == variableId) {
            setItem((PremiumItemView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable PremiumItemView Item) {
        this.mViewModel = Item;
        synchronized (this) {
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final PremiumItemView viewModel = this.mViewModel;
        int animationRes = 0;
        int descriptionRes = 0;
        int stringRef = 0;
        int stringRef2 = 0;
        Drawable drawableResId = null;
        boolean animated = false;
        boolean animationsDisabled = false;

        // Mask 0x3 catches both a new item (0x1) and full invalidation (0x2). Example: after
        // setItem alone, flags 0x1 give 0x1 & 0x3 = 0x1, so the views refresh but the click
        // listener, tested with 0x2, is not reattached.
        long dirtyItem = (dirtyFlags & 0x3L);
        if (dirtyItem != 0) {


            // With a null item, every resource id stays 0 and animated stays false.
            if (viewModel != null) {
                stringRef = viewModel.getResolvedImageResId();
                animated = viewModel.isAnimatedBannersActive();
                animationRes = viewModel.getBannerAnimation();
                stringRef2 = viewModel.getTitle();
                descriptionRes = viewModel.getDescription();

            }

            // A zero image id yields a null drawable instead of a lookup, which clears the icon.
            drawableResId = stringRef != 0 ? getRoot().getContext().getDrawable(stringRef) : null;
            // animationsDisabled is the negation of animated, so exactly one of the icon and the
            // animation view is shown. Example: animated true hides the icon and shows the
            // animation.
            animationsDisabled = animated ? false : true;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.constraintRoot.setOnClickListener(clickListener);
        }
        if (dirtyItem != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.icon, drawableResId);
            ViewBindingAdapters.setVisible(this.icon, animationsDisabled);
            ViewBindingAdapters.setVisible(this.animationView, animated);
            ViewBindingKt.setAnimationRes(animationView, animationRes);

            // descriptionRes goes to subtitleText and the title to detailText.
            this.subtitleText.setText(descriptionRes);
            this.detailText.setText(stringRef2);
        }
    }
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item

        final PremiumItemView viewModel = this.mViewModel;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item != null
        boolean itemJavaLangObjectNull1 = false;
        // item
        PremiumItemView item = null;
        // item.onClick != null
        boolean itemOnClickJavaLangObjectNull = false;
        // item.onClick
        Function0 itemOnClick = null;



        // A click does nothing unless both the item and its onClick function are non-null. The
        // function is fetched afresh on every click.
        itemJavaLangObjectNull = (viewModel) != (null);
        itemJavaLangObjectNull1 = itemJavaLangObjectNull;
        if (itemJavaLangObjectNull1) {


            item = viewModel;

            itemOnClick = item.getOnClick();

            itemOnClickJavaLangObjectNull = (itemOnClick) != (null);
            if (itemOnClickJavaLangObjectNull) {


                    itemOnClick.invoke();
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
