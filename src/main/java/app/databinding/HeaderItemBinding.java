/*
 * Binds a header row to three variables: an integer level shown as a formatted caption, a profile
 * item whose image resource fills the icon, and a no-argument callback that runs when the row is
 * tapped. Each setter stores its value, sets one dirty bit and requests a rebind. executeBindings
 * then reads and clears the bits under the lock and updates only the views whose bits are set. Bit
 * 8 marks a full refresh, and the root click listener is attached only on that pass.
 */
package app.databinding;

import kotlin.jvm.functions.Function0;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mirelix.lavendr.R;
import app.binding.ViewBindingKt;
import app.presence.CountItem;
import callback.ClickHandler;

public class HeaderItemBinding extends HeaderBinding implements ClickHandler.ClickCallback {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ImageView iconImage;
    private final View.OnClickListener clickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with the
     * full-refresh bit 8. Bits 1, 2 and 4 belong to level, header and profile.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdValues;

    public HeaderItemBinding(DataBindingComponent component, View root) {
        // mapBindings fills a six-slot array of the layout's views. Slots 3 to 5 come from the id
        // table in the static block.
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, includedLayouts, viewIdValues));
    }

    private HeaderItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Local field count 0 means no LiveData or observable is watched, which is why
        // onFieldChange can always return false.
        super(component, root, 0, (TextView) bindings[4], (Guideline) bindings[5], (TextView) bindings[3], (TextView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.iconImage = (ImageView) bindings[1];
        this.iconImage.setTag((Object) null);
        this.captionText.setTag((Object) null);
        this.setRootTag(root);
        this.clickListener = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long flags;
        String caption;
        Integer iconRes = null;
        synchronized (this) {
            // Copying and zeroing the bits under the lock means a setter that runs during this
            // pass sets fresh bits and gets its own later pass, so its change is not lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        int level = this.mLevel;
        CountItem profile = this.mProfile;
        // Mask 9 is the level bit plus the full-refresh bit, so the caption is reformatted only
        // after setLevel or invalidateAll. For example, a lone setProfile gives flags 4, which
        // leaves caption null and the text untouched.
        long captionDirty = flags & 9;
        if (captionDirty != 0L) {
            Resources resources = this.captionText.getResources();
            Object[] formatArgs = new Object[]{level};
            caption = resources.getString(R.string.P3, formatArgs);
        } else {
            caption = null;
        }

        long profileDirty = flags & 12;
        // A null profile still reaches setImageRes below, with a null resource, whenever bit 4 or
        // 8 is set.
        if (profileDirty != 0L && profile != null) {
            iconRes = profile.getImageRes();
        }

        if ((flags & 8) != 0L) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }

        if (profileDirty != 0L) {
            ViewBindingKt.setImageRes(
                this.iconImage,
                iconRes
            );
        }

        if (captionDirty != 0L) {
            TextViewBindingAdapter.setText(this.captionText, caption);
        }

    }

    @Override
    public final void onClick(int sourceId, View view) {
        // The callback is read at tap time, so setHeader needs no view update and its bit 2
        // appears in no mask of executeBindings.
        Function0 header = this.mHeader;
        if (header != null) {
            header.invoke();
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public void setHeader(@Nullable Function0 header) {
        this.mHeader = header;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLevel(int level) {
        this.mLevel = level;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setProfile(@Nullable CountItem profile) {
        this.mProfile = profile;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled;
        if (10 == variableId) {
            // A null value for variable 10 throws NullPointerException when the Integer is unboxed
            // for setLevel.
            this.setLevel((Integer) value);
            handled = true;
        } else if (7 == variableId) {
            this.setHeader((Function0) value);
            handled = true;
        } else if (30 == variableId) {
            this.setProfile((CountItem) value);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    static {
        includedLayouts = null;
        // These ids belong to views with no binding expressions, and the numbers are their slots
        // in the bindings array.
        viewIdValues = new SparseIntArray();
        viewIdValues.put(R.id.g1, 3);
        viewIdValues.put(R.id.M, 4);
        viewIdValues.put(R.id.P, 5);
    }
}
