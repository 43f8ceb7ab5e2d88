/*
 * Binds a LinearLayout that holds an icon and a text view to two variables: a label string and an
 * integer count. Each setter stores its value in the inherited field, sets a dirty bit, notifies
 * its property id and requests a rebind. executeBindings later reads and clears the bits under the
 * lock and pushes only the changed values into the views. setVariable lets generic callers reach
 * the same setters by property id.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class IconTextBinding extends LabeledValueBinding {
    /**
     * Both lookup tables are null, so mapBindings finds all three views by their tags, with no
     * included layouts and no id-matched views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout container;
    private final ImageView iconView;
    private final TextView titleText;
    /**
     * Bit 0x1 marks the label, 0x2 the count and 0x4 a full rebind.
     */
    private long mDirtyFlags;

    public IconTextBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                IconTextBinding.sIncludes, IconTextBinding.sViewsWithIds));
    }

    private IconTextBinding(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        super(bindingComponent, root, 0);
        // invalidateAll overwrites this at the end of the constructor, which queues the first full
        // pass.
        this.mDirtyFlags = -1L;
        this.container = (LinearLayout)bindings[0];
        this.container.setTag((Object)null);
        this.iconView = (ImageView)bindings[1];
        this.iconView.setTag((Object)null);
        this.titleText = (TextView)bindings[2];
        this.titleText.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Drawable drawable;
        String label;
        long n;
        long n2;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        label = this.mLabel;
        final Integer count = this.mCount;
        n = dirtyFlags & 0x5L;
        n2 = dirtyFlags & 0x6L;
        // The count is unboxed (null gives 0) and used as a drawable resource id. For example,
        // calling setCount alone leaves 0x2: 0x2 & 0x6 runs this branch, while 0x2 & 0x5 is zero,
        // so the text is left as it was.
        if (n2 != 0L) {
            drawable = this.getRoot().getContext().getDrawable(safeUnbox(count));
        }
        else {
            drawable = null;
        }
        if (n2 != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, drawable);
        }
        if (n != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, label);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in both masks, 0x5 and 0x6, so the next pass sets both the icon and the
            // text.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public void setCount(final Integer count) {
        this.mCount = count;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setLabel(final String label) {
        this.mLabel = label;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(final int n, final Object o) {
        if (35 == n) {
            this.setLabel((String)o);
        }
        else {
            if (6 != n) {
                return false;
            }
            this.setCount((Integer)o);
        }
        return true;
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
