/*
 * Turns each VerificationStatusItem value into view state: icons, background, title colour,
 * subtitle text and visibility, badge text, and whether the row is clickable. The included info
 * box is a child binding. Invalidation, pending checks, the lifecycle owner and every bind pass
 * are forwarded to it, so the two stay in step. In executeBindings, the bits are copied and
 * cleared under the lock, values are derived from the row state, and then the views are written.
 */
package app.databinding;

import android.view.View;

import app.favorites.ProfileEditFragment;
import app.favorites.VerificationStatusItem;
import com.mirelix.lavendr.R;

/**
 * Binds a verification status row and an included info box, and routes row clicks to ProfileEditFragment.
 */
public class SettingsRowBinding extends SettingsItemsBinding implements callback.ClickHandler2.ClickCallback {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots. The layout in slot 0 includes the info box, whose binding lands in
        // slot 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"layout_settings_info_box"},
            new int[] {6},
            new int[] {R.layout.N1});
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout contentLayout;
    private final app.databinding.IconLabelBinding infoBox;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final app.callback2.ClickBinder rowClickListener;

    public SettingsRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SettingsRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 0 content layout, 1 root layout, 2 right icon, 3 badge text, 4 label text, 5
        // left icon, 6 info box binding.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.infoBox = (app.databinding.IconLabelBinding) bindings[6];
        // Registers the info box as a child binding, so the base class treats it as part of this
        // one.
        setContainedBinding(this.infoBox);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.labelText.setTag(null);
        this.badgeText.setTag(null);
        setRootTag(root);
        // listeners
        rowClickListener = new callback.ClickHandler2(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks the initial pass. The info box is invalidated too, so its own
                // views bind again.
                mDirtyFlags = 0x4L;
        }
        infoBox.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the info box counts as pending here, even when this binding's own flags
        // are clear.
        if (infoBox.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setRowState((app.favorites.VerificationStatusItem) variable);
        }
        else if (11 == variableId) {
            setActions((app.favorites.ProfileEditFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRowState(VerificationStatusItem RowState) {
        this.mRowState = RowState;
        synchronized(this) {
            // Bit 0x1 triggers every write derived from the row state (mask 0x5).
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setActions(ProfileEditFragment Actions) {
        this.mActions = Actions;
        synchronized(this) {
            // Bit 0x2 is in no mask, so new actions change no view. onClick reads mActions when
            // the row is tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the info box the same lifecycle owner, so any lifecycle-aware bindings inside it
        // follow this one.
        this.infoBox.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.favorites.VerificationStatusItem rowState = mRowState;
        int rowStateIconRes = 0;
        boolean rowStateShowHint = false;
        int rowStateBackgroundRes = 0;
        int rowStateTitleColorRes = 0;
        boolean rowStateVerificationClickable = false;
        java.lang.Integer rowStateSubtitle = null;
        int rowStateTitleRes = 0;
        android.graphics.drawable.Drawable rowStateIconDrawable = null;
        android.graphics.drawable.Drawable rowStateBackgroundDrawable = null;
        int rowStateTitleColor = 0;
        boolean rowStateSubtitleJavaLangObjectNull = false;
        java.lang.String rowStateSubtitleString = null;
        java.lang.String labelTextValue = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null row state leaves every value at its default: 0 for resource ids, false
                // for the flags, and null for the subtitle.
                if (rowState != null) {
                    // read rowState.iconRes
                    rowStateIconRes = rowState.getIconRes();
                    // read rowState.showHint
                    rowStateShowHint = rowState.getShowHint();
                    // read rowState.backgroundRes
                    rowStateBackgroundRes = rowState.getBackgroundRes();
                    // read rowState.titleColorRes
                    rowStateTitleColorRes = rowState.getTitleColorRes();
                    // read rowState.verificationClickable
                    rowStateVerificationClickable = rowState.getVerificationClickable();
                    // read rowState.subtitle
                    rowStateSubtitle = rowState.getSubtitleRes();
                    // read rowState.titleRes
                    rowStateTitleRes = rowState.getTitleRes();
                }

                rowStateIconDrawable = getRoot().getContext().getDrawable(rowStateIconRes);
                rowStateBackgroundDrawable = getRoot().getContext().getDrawable(rowStateBackgroundRes);
                // The title colour id is resolved as a theme attribute. The resulting colour tints
                // the left icon and colours both the label text and the badge text.
                rowStateTitleColor = app.ext.ContextExtensionsKt.resolveThemeAttribute(getRoot().getContext(), rowStateTitleColorRes);

                // read rowState.subtitle != null
                rowStateSubtitleJavaLangObjectNull = (rowStateSubtitle) != (null);
                // Subtitle presence is recorded as a local bit: 0x10 when set, 0x8 when null, and
                // only 0x10 loads the string. Example: a non-null subtitleRes gives 0x10, so the
                // label shows that string and is visible. A null one gives an empty label that is
                // hidden.
                if(rowStateSubtitleJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {

                // read rowState.subtitle
                rowStateSubtitleString = getRoot().getContext().getString(androidx.databinding.ViewDataBinding.safeUnbox(rowStateSubtitle));
        }
        if ((dirtyFlags & 0x5L) != 0) {

                labelTextValue = rowStateSubtitleJavaLangObjectNull ? rowStateSubtitleString : "";
        }
        if ((dirtyFlags & 0x5L) != 0) {

            app.binding.ViewBindingKt.setColorFilterRes(this.leftIcon, rowStateTitleColor);
            // verificationClickable both shows the left icon and makes the root row clickable and
            // focusable.
            app.binding.ViewBindingAdapters.setVisible(this.leftIcon, rowStateVerificationClickable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.rightIcon, rowStateIconDrawable);
            app.binding.ViewBindingAdapters.setVisible(this.infoBox.getRoot(), rowStateShowHint);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, rowStateBackgroundDrawable);
            this.rootLayout.setClickable(rowStateVerificationClickable);
            this.rootLayout.setFocusable(rowStateVerificationClickable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, labelTextValue);
            this.labelText.setTextColor(rowStateTitleColor);
            app.binding.ViewBindingAdapters.setVisible(this.labelText, rowStateSubtitleJavaLangObjectNull);
            // The badge text takes titleRes as a string resource id.
            this.badgeText.setText(rowStateTitleRes);
            this.badgeText.setTextColor(rowStateTitleColor);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on the initial pass: the info box is selected and titled from a fixed
            // string, and the root row gets the listener through setOnSafeClick.
            this.infoBox.setSelected(true);
            this.infoBox.setTitle(getRoot().getResources().getString(R.string.Id));
            app.callback2.ViewClickExtensionsKt.setOnSafeClick(this.rootLayout, this.rowClickListener);
        }
        // Runs on every pass, so changes queued in the info box are flushed together with this
        // row.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.infoBox);
    }
    @Override
    public final void onClick(int sourceId) {
        // localize variables for thread safety
        // actions
        app.favorites.ProfileEditFragment actions = mActions;
        // actions != null
        boolean actionsJavaLangObjectNull = false;



        actionsJavaLangObjectNull = (actions) != (null);
        // If no actions are set, a tap on the row does nothing.
        if (actionsJavaLangObjectNull) {


            actions.onVerificationRequested();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rowState
        flag 1 (0x2L): actions
        flag 2 (0x4L): null
        flag 3 (0x8L): rowState.subtitle == null
        flag 4 (0x10L): rowState.subtitle != null
    flag mapping end*/
}
