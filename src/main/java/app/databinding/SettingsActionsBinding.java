/*
 * Binds a settings layout with three FrameLayout tap areas and an included info box binding. A
 * full invalidate sets the box title from a string resource and attaches one ClickHandler to each
 * frame; a click on any of the three frames calls onSettingsItemClick with the current OptionItem.
 * The included binding is kept in step: invalidateAll, hasPendingBindings, executeBindings and
 * setLifecycleOwner all pass through to it. The bits are 0x1 listener set, 0x2 item set and 0x4
 * full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import callback.ClickHandler;

public class SettingsActionsBinding extends FrameContainerBinding implements ClickHandler.ClickCallback { 

    private final View.OnClickListener secondClickListener;

    private long dirtyFlags;

    private final ConstraintLayout rootLayout;

    /**
     * Binding of the included layout, registered through setContainedBinding as contained by this
     * one.
     */
    private final IconLabelBinding settingsInfoBox;

    private final View.OnClickListener thirdClickListener;

    private final View.OnClickListener firstClickListener;

    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    private static final SparseIntArray sparseIncludeIds;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        // Root slot 0 includes layout_settings_info_box, whose binding goes into slot 4 of the
        // bindings array; the last array gives its layout resource N1.
        includedLayouts.setIncludes(0, new String[] {"layout_settings_info_box"},
            new int[] {4},
            new int[] {com.mirelix.lavendr.R.layout.N1});
        sparseIncludeIds = null;
    }

    public SettingsActionsBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, sparseIncludeIds));
    }

    private SettingsActionsBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // No local field slots, so onFieldChange has nothing to handle and always returns false.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[2]
            , (FrameLayout) bindings[3]
        );
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.settingsInfoBox = (IconLabelBinding) bindings[4];
        setContainedBinding(this.settingsInfoBox);
        this.leftFrame.setTag(null);
        this.centerFrame.setTag(null);
        this.rightFrame.setTag(null);
        setRootTag(root);
        // listeners
        this.secondClickListener = new ClickHandler(this, 2);
        this.thirdClickListener = new ClickHandler(this, 3);
        this.firstClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full invalidate sets the title and listeners; setting the listener (0x1) or the
        // item (0x2) changes no view, since onClick reads both when a click happens.
        if ((dirtyFlags & 0x4L) != 0) {
            this.settingsInfoBox.setTitle(getRoot().getResources().getString(com.mirelix.lavendr.R.string.y7));
            this.leftFrame.setOnClickListener(this.firstClickListener);
            this.centerFrame.setOnClickListener(this.secondClickListener);
            this.rightFrame.setOnClickListener(this.thirdClickListener);
        }
        // Runs the pending pass of the included binding after this one's, every time, whatever the
        // local bits are.
        ViewDataBinding.executeBindingsOn(settingsInfoBox);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, so a caller flushing this binding also
        // flushes the box.
        if (settingsInfoBox.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        // The included binding is invalidated too, so its own bindings are redone on the next
        // pass.
        settingsInfoBox.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setActionHandler((app.options.SettingsItemListener) variable);
        }
        else if (16 == variableId) {
            setStateHandler((app.options.OptionItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

        @Override
        public void setActionHandler(@Nullable app.options.SettingsItemListener ActionHandler) {
        this.actionHandler = ActionHandler;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
        @Override
        public void setStateHandler(@Nullable app.options.OptionItem StateHandler) {
        this.stateHandler = StateHandler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding is given the same lifecycle owner as this one.
        this.settingsInfoBox.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public final void onClick(final int sourceId, final View callbackArg_0) {
        app.options.OptionItem stateHandler = null;
        app.options.SettingsItemListener actionHandler = null;
        // Sources 1, 2 and 3 come from leftFrame, centerFrame and rightFrame and do the same
        // thing; with no listener set, the click is ignored.
        switch(sourceId) {
            case 1:
               actionHandler = this.actionHandler;
               stateHandler = this.stateHandler;

                if (actionHandler != null) { actionHandler.onSettingsItemClick(stateHandler); }

                break;
            case 2:
               actionHandler = this.actionHandler;
               stateHandler = this.stateHandler;

                if (actionHandler != null) { actionHandler.onSettingsItemClick(stateHandler); }

                break;
            case 3:
               actionHandler = this.actionHandler;
               stateHandler = this.stateHandler;

                if (actionHandler != null) { actionHandler.onSettingsItemClick(stateHandler); }

                break;
        }
    }

}
