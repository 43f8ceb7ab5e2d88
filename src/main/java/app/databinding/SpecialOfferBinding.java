/*
 * Binds a special-offer screen from a PremiumViewModel: eight LiveData values, observed in slots 0
 * to 7, fill the title, subtitle, body, label, footer, count and dismiss-button texts and the
 * state wrapper, while the offer theme picks the image and is pushed into five included feature
 * rows. Each LiveData change sets its slot's bit through onFieldChange, the two setters set 0x100
 * and 0x200, and invalidateAll sets 0x400 and invalidates the rows. executeBindings snapshots the
 * flags, re-reads only the LiveData whose bit or view-model bit is set, applies the matching
 * views, then runs each included binding. Clicks reach the OfferEventHandler through two
 * ClickHandler ids: 2 launches billing, 1 retries.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.view.StateWrapperView;

import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.premium.OfferEventHandler;
import app.premium.PremiumViewModel;
import app.presence.CountItem;
import app.choice.state.StateWrapperBindings;

public class SpecialOfferBinding extends OfferBindingBase implements ClickHandler.ClickCallback {
    /**
     * Eighteen binding slots in all, five of them filled by included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(18);
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // All five includes use the same feature-row layout; they sit inside binding index 5 and
        // take indices 11 to 15, which the constructor reads as the five LabeledValueBinding
        // fields.
        final String[] include_0_1_2_3_4_5_6_7 = new String[] {"item_special_offer_features_list", "item_special_offer_features_list", "item_special_offer_features_list", "item_special_offer_features_list", "item_special_offer_features_list"};
        final int[] include_ids_0_1_2_3_4_5_6_7 = new int[] {11, 12, 13, 14, 15};
        final int[] include_layouts_0_1_2_3_4_5_6_7 = new int[] {R.layout.item_special_offer_features_list, R.layout.item_special_offer_features_list, R.layout.item_special_offer_features_list, R.layout.item_special_offer_features_list, R.layout.item_special_offer_features_list};
        sIncludes.setIncludes(5, include_0_1_2_3_4_5_6_7, include_ids_0_1_2_3_4_5_6_7, include_layouts_0_1_2_3_4_5_6_7);
        // Two views found by id rather than by tag fill indices 16 and 17, passed to the base
        // class as the ScrollView and the plain View.
        sViewsWithIds.put(R.id.H, 16);
        sViewsWithIds.put(R.id.G0, 17);
    }

    /**
     * Source id 2; set on the dismiss button, and its click calls launchBillingFlow.
     */
    private final View.OnClickListener dismissListener;
    /**
     * Source id 1; given to configureState with the state wrapper, and its click calls retry.
     */
    private final View.OnClickListener retryListener;
    /**
     * Bits 0x1 to 0x80 are the eight LiveData slots, 0x100 the event handler, 0x200 the view model
     * and 0x400 a full invalidation.
     */
    private long dirtyFlags = -1L;
    /**
     * The five feature rows are invalidated, given a lifecycle owner and executed together with
     * this binding.
     */
    private final LabeledValueBinding titleFeatureBinding;
    private final LabeledValueBinding subtitleFeatureBinding;
    private final LabeledValueBinding thirdFeatureBinding;
    private final LabeledValueBinding fourthFeatureBinding;
    private final LabeledValueBinding fifthFeatureBinding;
    private final LinearLayout featureContainer;
    private final StateWrapperView stateView;

    public SpecialOfferBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings builds the included bindings as well as the views, guided by sIncludes and
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private SpecialOfferBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight observable slots, one for each LiveData registered in executeBindings.
        super(bindingComponent, root, 8
                , (TextView) bindings[3]
                , (ImageView) bindings[1]
                , (MaterialButton) bindings[10]
                , (ScrollView) bindings[16]
                , (View) bindings[17]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[4]
                , (MaterialToolbar) bindings[2]
        );
        this.countText.setTag(null);
        this.imageView.setTag(null);
        this.dismissButton.setTag(null);
        // Index 0, the root, is the state wrapper; index 5 is the container holding the five
        // includes.
        this.stateView = (StateWrapperView) bindings[0];
        this.stateView.setTag(null);
        this.featureContainer = (LinearLayout) bindings[5];
        this.featureContainer.setTag(null);
        this.titleFeatureBinding = (LabeledValueBinding) bindings[11];
        // setContainedBinding ties each included binding to this one; the rows are indices 11 to
        // 15 in order.
        setContainedBinding(this.titleFeatureBinding);
        this.subtitleFeatureBinding = (LabeledValueBinding) bindings[12];
        setContainedBinding(this.subtitleFeatureBinding);
        this.thirdFeatureBinding = (LabeledValueBinding) bindings[13];
        setContainedBinding(this.thirdFeatureBinding);
        this.fourthFeatureBinding = (LabeledValueBinding) bindings[14];
        setContainedBinding(this.fourthFeatureBinding);
        this.fifthFeatureBinding = (LabeledValueBinding) bindings[15];
        setContainedBinding(this.fifthFeatureBinding);
        this.subtitleText.setTag(null);
        this.bodyText.setTag(null);
        this.labelText.setTag(null);
        this.titleText.setTag(null);
        this.footerText.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        this.dismissListener = new ClickHandler(this, 2);
        this.retryListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full invalidation sets only 0x400, which every mask executeBindings tests
                // includes, so each group recomputes.
                dirtyFlags = 1024;
        }
        // The rows are invalidated too, so their own views rebind when executeBindingsOn runs
        // them.
        titleFeatureBinding.invalidateAll();
        subtitleFeatureBinding.invalidateAll();
        thirdFeatureBinding.invalidateAll();
        fourthFeatureBinding.invalidateAll();
        fifthFeatureBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any feature row counts, even when this binding's own flags are clear.
        if (titleFeatureBinding.hasPendingBindings()) {
            return true;
        }
        if (subtitleFeatureBinding.hasPendingBindings()) {
            return true;
        }
        if (thirdFeatureBinding.hasPendingBindings()) {
            return true;
        }
        if (fourthFeatureBinding.hasPendingBindings()) {
            return true;
        }
        if (fifthFeatureBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 39 sets the event handler and 40 the view model; other ids return false.
        if (39 == variableId) {
            setEventHandler((OfferEventHandler) variable);
        }
        else if (40 == variableId) {
            setViewModel((PremiumViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEventHandler(@Nullable OfferEventHandler EventHandler) {
        this.eventHandler = EventHandler;
        synchronized(this) {
            // No mask in executeBindings contains 0x100, so a new event handler updates no view;
            // onClick reads the field when tapped.
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setViewModel(@Nullable PremiumViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x200 is in 0x6ff and in each per-slot mask, so a new view model re-reads all eight
            // LiveData and the offer theme.
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Each row gets the same owner, so its LiveData observers follow this screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        titleFeatureBinding.setLifecycleOwner(lifecycleOwner);
        subtitleFeatureBinding.setLifecycleOwner(lifecycleOwner);
        thirdFeatureBinding.setLifecycleOwner(lifecycleOwner);
        fourthFeatureBinding.setLifecycleOwner(lifecycleOwner);
        fifthFeatureBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateLiveDataRegistration calls: 0 error, 1 purchase state,
        // 2 prices, 3 timer, 4 offer, 5 purchase success, 6 validation, 7 loading; each handler
        // sets 1 shifted left by its slot.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeSubtitle((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeCount((MutableLiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeDescription((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeBody((MutableLiveData<String>) object, fieldId);
            case 5 :
                return onChangeFooter((MutableLiveData<String>) object, fieldId);
            case 6 :
                return onChangeNote((MutableLiveData<String>) object, fieldId);
            case 7 :
                return onChangeLabel((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(MutableLiveData<String> ViewModelErrorLiveData, int fieldId) {
        // Only a whole-value change, fieldId 0, marks the bit; the other seven handlers follow the
        // same rule with their own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(MutableLiveData<String> ViewModelPurchaseStateLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCount(MutableLiveData<Integer> ViewModelPricesLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescription(MutableLiveData<String> ViewModelDescriptionLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBody(MutableLiveData<String> ViewModelOfferLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFooter(MutableLiveData<String> ViewModelPurchaseSuccessLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNote(MutableLiveData<String> ViewModelValidationLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabel(MutableLiveData<String> ViewModelLoadingLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taken and cleared under the lock, so changes during this pass wait for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelErrorLiveDataGetValue = null;
        java.lang.String viewModelPurchaseStateLiveDataGetValue = null;
        java.lang.Integer viewModelPricesLiveDataGetValue = null;
        java.lang.String countTextGetResourcesGetString = null;
        java.lang.String viewModelDescriptionLiveDataGetValue = null;
        java.lang.String viewModelOfferLiveDataGetValue = null;
        CountItem viewModelOfferTheme = null;
        int viewModelOfferThemeId = 0;
        int viewModelOfferThemeImageRes = 0;
        java.lang.String viewModelPurchaseSuccessLiveDataGetValue = null;
        java.lang.String viewModelValidationLiveDataGetValue = null;
        java.lang.String viewModelLoadingLiveDataGetValue = null;
        LiveData<String> viewModelErrorLiveData = null;
        LiveData<String> viewModelPurchaseStateLiveData = null;
        LiveData<Integer> pricesLiveData = null;
        LiveData<String> viewModelDescriptionLiveData = null;
        LiveData<String> viewModelOfferLiveData = null;
        LiveData<String> viewModelPurchaseSuccessLiveData = null;
        LiveData<String> viewModelValidationLiveData = null;
        LiveData<String> viewModelLoadingLiveData = null;
        PremiumViewModel viewModel = this.viewModel;
        // Skipped when only 0x100 is set. Each inner mask pairs one slot bit with 0x600, so for
        // example a loading change gives flags 0x80, only 0x680 matches, and only labelText is
        // set.
        if ((dirtyFlags & 0x6ffL) != 0) {
                if ((dirtyFlags & 0x601L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.errorLiveData
                            viewModelErrorLiveData = viewModel.getErrorLiveData();
                        }
                        // Registering a null LiveData when there is no view model drops any
                        // observer left on an earlier one.
                        updateLiveDataRegistration(0, viewModelErrorLiveData);

                        if (viewModelErrorLiveData != null) {
                            viewModelErrorLiveDataGetValue = viewModelErrorLiveData.getValue();
                        }
                }
                if ((dirtyFlags & 0x602L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.purchaseStateLiveData
                            viewModelPurchaseStateLiveData = viewModel.getPurchaseStateLiveData();
                        }
                        updateLiveDataRegistration(1, viewModelPurchaseStateLiveData);

                        if (viewModelPurchaseStateLiveData != null) {
                            viewModelPurchaseStateLiveDataGetValue = viewModelPurchaseStateLiveData.getValue();
                        }
                }
                if ((dirtyFlags & 0x604L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.pricesLiveData
                            pricesLiveData = viewModel.getPricesLiveData();
                        }
                        updateLiveDataRegistration(2, pricesLiveData);

                        // The prices value may be null and is still passed as the format argument
                        // for R.string.I5.
                        if (pricesLiveData != null) {
                            viewModelPricesLiveDataGetValue = pricesLiveData.getValue();
                        }

                        // format R.string.I5 with the prices value
                        countTextGetResourcesGetString = countText.getResources().getString(R.string.I5, viewModelPricesLiveDataGetValue);
                }
                if ((dirtyFlags & 0x608L) != 0) {
                        // Slot 3 is filled from getTimerLiveData, and its value drives the state
                        // wrapper rather than a text view.
                        if (viewModel != null) {
                            // read viewModel.descriptionLiveData
                            viewModelDescriptionLiveData = viewModel.getTimerLiveData();
                        }
                        updateLiveDataRegistration(3, viewModelDescriptionLiveData);

                        if (viewModelDescriptionLiveData != null) {
                            viewModelDescriptionLiveDataGetValue = viewModelDescriptionLiveData.getValue();
                        }
                }
                if ((dirtyFlags & 0x610L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.offerLiveData
                            viewModelOfferLiveData = viewModel.getOfferLiveData();
                        }
                        updateLiveDataRegistration(4, viewModelOfferLiveData);

                        if (viewModelOfferLiveData != null) {
                            viewModelOfferLiveDataGetValue = viewModelOfferLiveData.getValue();
                        }
                }
                // The offer theme is a plain property, not LiveData, so it is read only on a
                // view-model change or full invalidation.
                if ((dirtyFlags & 0x600L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.offerTheme
                            viewModelOfferTheme = viewModel.getOfferTheme();
                        }

                        if (viewModelOfferTheme != null) {
                            // The image and the feature rows both receive getIconRes's result for
                            // the theme; with no theme both stay 0.
                            viewModelOfferThemeId = ui.premium.trial.SeasonIconsKt.getIconRes(viewModelOfferTheme);
                            viewModelOfferThemeImageRes = ui.premium.trial.SeasonIconsKt.getIconRes(viewModelOfferTheme);
                        }
                }
                if ((dirtyFlags & 0x620L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.purchaseSuccessLiveData
                            viewModelPurchaseSuccessLiveData = viewModel.getPurchaseSuccessLiveData();
                        }
                        updateLiveDataRegistration(5, viewModelPurchaseSuccessLiveData);

                        if (viewModelPurchaseSuccessLiveData != null) {
                            viewModelPurchaseSuccessLiveDataGetValue = viewModelPurchaseSuccessLiveData.getValue();
                        }
                }
                if ((dirtyFlags & 0x640L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.validationLiveData
                            viewModelValidationLiveData = viewModel.getValidationLiveData();
                        }
                        updateLiveDataRegistration(6, viewModelValidationLiveData);

                        if (viewModelValidationLiveData != null) {
                            viewModelValidationLiveDataGetValue = viewModelValidationLiveData.getValue();
                        }
                }
                if ((dirtyFlags & 0x680L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.loadingLiveData
                            viewModelLoadingLiveData = viewModel.getLoadingLiveData();
                        }
                        updateLiveDataRegistration(7, viewModelLoadingLiveData);

                        if (viewModelLoadingLiveData != null) {
                            viewModelLoadingLiveDataGetValue = viewModelLoadingLiveData.getValue();
                        }
                }
        }
        // Each apply step below reuses the mask of the read step that produced its value.
        if ((dirtyFlags & 0x604L) != 0) {
            TextViewBindingAdapter.setText(this.countText, countTextGetResourcesGetString);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            ViewBindingKt.setImageRes(this.imageView, viewModelOfferThemeImageRes);
            // The same value goes into each feature row through setCount.
            this.titleFeatureBinding.setCount(viewModelOfferThemeId);
            this.subtitleFeatureBinding.setCount(viewModelOfferThemeId);
            this.thirdFeatureBinding.setCount(viewModelOfferThemeId);
            this.fourthFeatureBinding.setCount(viewModelOfferThemeId);
            this.fifthFeatureBinding.setCount(viewModelOfferThemeId);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // Runs only on full invalidation: the dismiss listener, the five row labels from
            // string resources and the toolbar's top inset margin do not depend on the view model.
            this.dismissButton.setOnClickListener(dismissListener);
            this.titleFeatureBinding.setLabel(getRoot().getResources().getString(R.string.f2));
            this.subtitleFeatureBinding.setLabel(getRoot().getResources().getString(R.string.b2));
            this.thirdFeatureBinding.setLabel(getRoot().getResources().getString(R.string.d2));
            this.fourthFeatureBinding.setLabel(getRoot().getResources().getString(R.string.e2));
            this.fifthFeatureBinding.setLabel(getRoot().getResources().getString(R.string.c2));
            ViewBindingKt.setTopInsetMargin(this.toolbar, true);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            // The dismiss button's text comes from the validation LiveData in slot 6.
            TextViewBindingAdapter.setText(this.dismissButton, viewModelValidationLiveDataGetValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            // The timer value and the retry listener go to configureState together whenever slot 3
            // or the view model changes.
            StateWrapperBindings.configureState(this.stateView, viewModelDescriptionLiveDataGetValue, retryListener);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, viewModelPurchaseStateLiveDataGetValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            TextViewBindingAdapter.setText(this.bodyText, viewModelOfferLiveDataGetValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, viewModelLoadingLiveDataGetValue);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // titleText shows the value of the error LiveData in slot 0.
            TextViewBindingAdapter.setText(this.titleText, viewModelErrorLiveDataGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            TextViewBindingAdapter.setText(this.footerText, viewModelPurchaseSuccessLiveDataGetValue);
        }
        // Runs after the rows received their count and labels, so those changes are applied within
        // this same pass.
        executeBindingsOn(titleFeatureBinding);
        executeBindingsOn(subtitleFeatureBinding);
        executeBindingsOn(thirdFeatureBinding);
        executeBindingsOn(fourthFeatureBinding);
        executeBindingsOn(fifthFeatureBinding);
    }
    // callbacks
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
        case 2: {
            // localize variables for thread safety
            OfferEventHandler eventHandler = this.eventHandler;
            // Without an event handler the tap does nothing; both cases read the field at click
            // time.
            if (eventHandler != null) {
                eventHandler.launchBillingFlow();
            }
            break;
        }
        case 1: {
            // localize variables for thread safety
            OfferEventHandler eventHandler = this.eventHandler;
            if (eventHandler != null) {
                eventHandler.retry();
            }
            break;
        }
        }
    }
}
