/*
 * Shows a label as HTML text and hides an icon while the item is selected. setSelected and
 * setTitle raise bits 0x1 and 0x2 in dirtyFlags, and invalidateAll sets 0x4. executeBindings
 * applies the icon's visibility under mask 0x5 and the label text under mask 0x6. The icon, label,
 * title and selected members come from IconLabelBinding; this class adds the root container and
 * the rebinding steps.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;

public class ToggleTextBinding extends IconLabelBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        // With no id map, mapBindings finds all three views by tag: slot 0 is the container, 1 the
        // icon and 2 the label.
        viewsWithIds = null;
    }

    // views
    @NonNull
    private final ConstraintLayout container;

    private long dirtyFlags = -1L;
    public ToggleTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean selected = this.selected;
        String titleConvertedString = this.title;
        boolean notSelected = false;
        // Example: setSelected(true) alone leaves 0x1, which hits mask 0x5, so notSelected is
        // false and the icon is hidden; mask 0x6 misses, so the label keeps its text.
        if ((dirtyFlags & 0x5L) != 0) {
            // the icon is shown while not selected
            notSelected = !selected;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBindingAdapters.setVisible(this.icon, notSelected);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingKt.setHtmlText(this.label, titleConvertedString);
        }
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
                // 0x4 alone matches both masks, so the first pass sets both the visibility and the
                // text.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setSelected(boolean Selected) {
        this.selected = Selected;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (12 == variableId) {
            // The cast unboxes the value, so a null variable under id 12 throws
            // NullPointerException.
            setSelected((boolean) variable);
        }
        else if (3 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private ToggleTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because this binding observes no fields; slots 1 and 2 go to
        // IconLabelBinding as the icon and the label.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.icon.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
