/*
 * Wires two buttons to an ActionListener presenter: the left button's click calls
 * onSecondaryAction and the right button's click calls onPrimaryAction. Both listeners are
 * ClickHandlers created with keys 1 and 2, the values onClick switches on. They are attached to
 * the buttons only on a full refresh (bit 0x4), which the constructor triggers once through
 * invalidateAll. The presenter is read when the click happens, so setting a new one takes effect
 * on the next click; setViewModel only stores its value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;

import app.core2.ActionListener;
import callback.ClickHandler;
import app.viewmodel.TravelViewModel;

public class FragmentHostBindingImpl extends FragmentHostBinding2 implements ClickHandler.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.b1, 3);
        // The toolbar and the fragment container are found by id at slots 3 and 4; slots 0 to 2
        // hold the root and the two buttons, found by tag.
        viewsWithIds.put(R.id.q0, 4);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final MaterialButton leftButton;

    @NonNull
    private final MaterialButton rightButton;

    // listeners
    @NonNull
    private final View.OnClickListener leftClickListener;

    @NonNull
    private final View.OnClickListener rightClickListener;

    private long dirtyFlags = -1L;
    public FragmentHostBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only the full-refresh bit attaches the listeners; setPresenter's 0x1 leaves them in
        // place because they look up the presenter on each click.
        if ((dirtyFlags & 0x4L) != 0) {
            {
                this.leftButton.setOnClickListener(this.leftClickListener);
                this.rightButton.setOnClickListener(this.rightClickListener);
            }
        }
    }

    @Override
    public final void onClick(int key, View view) {
        switch(key) {
            case 1: {
                ActionListener presenter = this.presenter;
                // A click before any presenter is set does nothing.
                if (presenter != null) {
                    presenter.onSecondaryAction();
                }
                break;
            }
            case 2: {
                ActionListener presenter1 = this.presenter;
                if (presenter1 != null) {
                    presenter1.onPrimaryAction();
                }
                break;
            }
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
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public void setPresenter(@Nullable ActionListener Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Id 39 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setViewModel(@Nullable TravelViewModel ViewModel) {
        // Raises no dirty bit and sends no notification, so no rebind follows.
        this.viewModel = ViewModel;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (39 == variableId) {
            setPresenter((ActionListener) variable);
        }
        else if (40 == variableId) {
            setViewModel((TravelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private FragmentHostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable is registered.
        super(bindingComponent, root, 0
            , (FragmentContainerView) bindings[4]
            , (MaterialToolbar) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftButton = (MaterialButton) bindings[1];
        this.leftButton.setTag(null);
        this.rightButton = (MaterialButton) bindings[2];
        this.rightButton.setTag(null);
        setRootTag(root);
        // listeners
        this.leftClickListener = new ClickHandler(this, 1);
        this.rightClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

}
