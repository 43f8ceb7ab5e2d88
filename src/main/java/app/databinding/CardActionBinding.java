/*
 * Binds a card layout's two text views and its button to three variables: an action function, a
 * title and a subtitle. Each setter stores its value in the base class, sets one dirty bit under
 * the object's lock and requests a rebind. executeBindings then takes and clears the bits and
 * updates only the views whose bits are set. A button tap goes through ClickHandler to onClick,
 * which calls whatever action is stored at that moment.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickHandler;
import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;

public class CardActionBinding extends ActionCardBinding implements ClickHandler.ClickCallback {

    /**
     * No included layouts are passed to mapBindings, so every view comes from this layout itself.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    // Views that have an id but no bound expressions, mapped to their binding index.
    @Nullable
    private static final SparseIntArray viewsWithIds;
    /**
     * A single ClickHandler with source id 1; it is attached to the button only on a full rebind
     * and routes taps to onClick.
     */
    private final View.OnClickListener clickListener;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Bits: 0x1 action, 0x2 subtitle, 0x4 title, 0x8 full rebind; read and written only inside
     * synchronized (this).
     */
    private long dirtyFlags;

    public CardActionBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings collects 5 views into an array, indexed by their binding tags and by
        // viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared in one locked step, so a setter that runs during
        // binding sets its bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final String subtitle = super.mPrimaryText;
        final String title = super.mSecondaryText;
        // 0xA is the subtitle bit or the full-rebind bit; after only setTitle (0x4), this step is
        // skipped and just the title is rewritten.
        if ((dirtyFlags & 0xAL) != 0x0L) {
            TextViewBindingAdapter.setText(super.subtitleText, subtitle);
        }
        if ((dirtyFlags & 0xCL) != 0x0L) {
            TextViewBindingAdapter.setText(super.titleText, title);
        }
        // The listener is set only on a full rebind; an action change (0x1) needs no view work
        // because onClick reads mAction when the tap happens.
        if ((dirtyFlags & 0x8L) != 0x0L) {
            super.actionButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void onClick(final int sourceId, final View view) {
        // The sourceId is ignored since only one listener exists; a null action makes the tap do
        // nothing.
        final kotlin.jvm.functions.Function0 action = super.mAction;
        final boolean hasAction = action != null;
        if (hasAction) {
            action.invoke();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 8 rather than OR-ing works because bit 0x8 is part of every mask in
            // executeBindings.
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    public void setAction(final kotlin.jvm.functions.Function0 action) {
        super.mAction = action;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // The property id is announced to observers first, then requestRebind schedules
        // executeBindings.
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setTitle(final String secondaryText) {
        super.mSecondaryText = secondaryText;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setSubtitle(final String primaryText) {
        super.mPrimaryText = primaryText;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Id 7 sets the action, 35 the subtitle and 9 the title; any other id returns false. A
        // value of the wrong type fails the cast with ClassCastException.
        if (7 == variableId) {
            this.setAction((kotlin.jvm.functions.Function0) variable);
        } else if (35 == variableId) {
            this.setSubtitle((String) variable);
        } else {
            if (9 != variableId) {
                return false;
            }
            this.setTitle((String) variable);
        }
        return true;
    }

    private CardActionBinding(@NonNull final DataBindingComponent dataBindingComponent, @NonNull final View view, @NonNull final Object[] array) {
        // A local field count of 0 means no observables are tracked, so onFieldChange never has
        // anything to act on.
        super(dataBindingComponent, view, 0, (TextView)array[2], (ImageView)array[4], (MaterialButton)array[3], (TextView)array[1]);
        // -1 marks every bit dirty until invalidateAll at the end narrows it to 0x8 and schedules
        // the first binding.
        this.dirtyFlags = -1L;
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.titleText.setTag(null);
        this.rootLayout = (ConstraintLayout)array[0];
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        this.subtitleText.setTag(null);
        this.setRootTag(view);
        // Created before invalidateAll so that the first binding pass has a listener to attach.
        this.clickListener = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    static {
        (viewsWithIds = new SparseIntArray()).put(R.id.actionImage, 4);
    }
}
