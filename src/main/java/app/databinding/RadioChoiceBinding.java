/*
 * Binds a radio-choice editor. It shows an icon and title taken from the view model's item type,
 * fills a RadioGroup from the view model's items LiveData, and routes two clicks: the action
 * button to the view model and the subtitle to the handler. Setters and LiveData callbacks set
 * dirty bits and request a rebind. executeBindings then re-registers the LiveData observer and
 * rebinds only the affected views.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;

import java.util.List;

import app.choice.ChoiceHandler;
import app.choice.RadioItemEditViewModel;
import app.choice.state.ChoiceBinder;
import app.choice.state.ChoiceState;
import callback.ClickHandler;

public class RadioChoiceBinding extends RadioGroupBinding implements ClickHandler.ClickCallback {

    private final LinearLayout rootLayout;

    private final TextView titleView;

    private final MaterialButton actionButton;

    private final TextView subtitleView;

        /**
         * The bits are 0x1 items LiveData changed, 0x2 handler, 0x4 view model and 0x8 full
         * rebind. The initial value of all bits is replaced by 0x8 in the constructor.
         */
        private long dirtyFlags = -1L;

    private final android.view.View.OnClickListener clickListener1;

    private final android.view.View.OnClickListener clickListener2;

    private final ImageView iconView;

    private static final IncludedLayouts includedLayouts;

    private static final SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        sparseIntArray = null;
    }

    public RadioChoiceBinding(final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, sparseIntArray));
    }

    private RadioChoiceBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // One observed-field slot is reserved. Slot 0 holds the view model's items LiveData.
        super(bindingComponent, root, 1
        , (RadioGroup) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.actionButton = (MaterialButton) bindings[4];
        this.actionButton.setTag(null);
        this.subtitleView = (TextView) bindings[5];
        this.subtitleView.setTag(null);
        this.optionGroup.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener1 = new ClickHandler(this, 1);
        this.clickListener2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 39 and 40 select the handler and the view model. Any other id returns false.
        if (39 == variableId) {
            setHandler((ChoiceHandler) variable);
        }
        else if (40 == variableId) {
            setViewModel((RadioItemEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable ChoiceHandler Handler) {
        // The handler is stored in the inherited item field, which onClick reads for source 2.
        this.item = Handler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setViewModel(@Nullable RadioItemEditViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the items LiveData, is observed. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItems((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItems(MutableLiveData ViewModelItems, int fieldId) {
        // Only field id 0 marks the items bit and returns true, which makes the base class
        // schedule a rebind. Other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RadioItemEditViewModel viewModel = this.viewModel;
        int itemModelTypeTitleRes = 0;
        RadioItemEditViewModel.ItemType viewModelItemType = null;
        Drawable viewModelItemTypeGetIconResRootGetContextGetDrawableItemModelTypeIconRes = null;
        ChoiceState viewModelOptionListener;
        List viewModelItemsGetValue;

        // The mask 0xd covers items, view model and full rebind. The handler bit is left out
        // because the handler is read only at click time.
        if ((dirtyFlags & 0xdL) != 0) {
            LiveData viewModelItems;
            if (viewModel != null) {
                // read viewModel.optionListener
                viewModelOptionListener = viewModel.getOptionListener();
                // read viewModel.items
                viewModelItems = viewModel.getItems();
            } else {
                viewModelOptionListener = null;
                viewModelItems = null;
            }
            // This repoints observer slot 0 at the current items LiveData, or drops it when there
            // is none. Swapping the view model therefore moves the observation to the new list.
            updateLiveDataRegistration(0, viewModelItems);
            //  read viewModel.items.getValue()
            viewModelItemsGetValue = viewModelItems != null ? (List) viewModelItems.getValue() : null;

            // The mask 0xc covers only the view-model and full-rebind bits. For example, a new
            // items value sets 0x1: 0x1 & 0xd is nonzero, but 0x1 & 0xc = 0, so only the choices
            // are rebound and the icon and title are left alone.
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    // read viewModel.itemType
                    viewModelItemType = viewModel.getItemType();
                }
                int itemModelTypeIconRes = 0;
                if (viewModelItemType != null) {
                    // read viewModel.itemType.iconRes
                    itemModelTypeIconRes = viewModelItemType.getIconRes();
                    // read viewModel.itemType.titleRes
                    itemModelTypeTitleRes = viewModelItemType.getTitleRes();
                }
                // A resource id of 0, or no item type at all, gives a null drawable instead of a
                // resource lookup.
                viewModelItemTypeGetIconResRootGetContextGetDrawableItemModelTypeIconRes = itemModelTypeIconRes != 0 ? getRoot().getContext().getDrawable(itemModelTypeIconRes) : null;
            }
        } else {
            viewModelOptionListener = null;
            viewModelItemsGetValue = null;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, viewModelItemTypeGetIconResRootGetContextGetDrawableItemModelTypeIconRes);
            // The title follows the same rule: id 0 yields null text.
            this.titleView.setText(itemModelTypeTitleRes != 0 ? getRoot().getContext().getText(itemModelTypeTitleRes) : null);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.actionButton.setOnClickListener(clickListener1);
            this.subtitleView.setOnClickListener(clickListener2);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Runs after the list and listener are read, so the group always gets the pair from
            // the same view-model snapshot.
            ChoiceBinder.bindChoices(this.optionGroup, viewModelItemsGetValue, viewModelOptionListener);
        }
    }

    // Source 1 is the action button, source 2 the subtitle
    @Override
    public final void onClick(int sourceId , View view) {
        switch(sourceId) {
            case 1: {
                RadioItemEditViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // Without a view model, the button click is ignored.
                    viewModel.confirm();
                }
                break;
            }
            case 2: {
                ChoiceHandler item = this.item;
                if (item != null) {
                    // Without a handler, the subtitle click is ignored.
                    item.showWithdrawDialog();
                }
            }
            break;
        }
    }
}
