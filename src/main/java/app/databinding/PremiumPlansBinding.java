/*
 * Binds a premium plans layout to a presenter and a view model. It shows three priced options, a
 * total price line, a pager of plans and a state wrapper for status messages. Seven LiveData
 * fields of the view model are observed, and each value change or setter call sets a bit in
 * mDirtyFlags and queues a rebind. executeBindings takes a snapshot of the bits, re-reads only the
 * affected LiveData and writes only the views that depend on them. Taps on the option rows, the
 * subscribe button and retry go through ClickHandler ids into onClick, which either selects a
 * billing period on the view model or calls the presenter.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.binding.BindingPagerAdapter;
import app.binding.ViewPagerBindingKt;
import callback.ClickHandler;
import app.ui.premium.PaywallView;
import app.ui.premium.PriceInfo;
import app.choice.state.StateWrapperBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.ui.premium.standard.BillingPeriod;
import com.mirelix.lavendr.ui.premium.standard.PremiumViewModel2;
import com.mirelix.lavendr.view.StateWrapperView;

import java.util.List;

// Bound layout handling the display of premium subscription options and CTA.
public class PremiumPlansBinding extends PremiumStandardBinding implements ClickHandler.ClickCallback {
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the ids of views that carry no bound expression to slots 14 to 18 of the array built by
   * mapBindings; the lower slots hold the views this binding writes to.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tabLayout, 14);
    sViewsWithIds.put(R.id.constraintLayout, 15);
    sViewsWithIds.put(R.id.textView, 16);
    sViewsWithIds.put(R.id.scrollView, 17);
    sViewsWithIds.put(R.id.toolbar, 18);
  }

  // views
  private final android.widget.FrameLayout frameRoot;

  private final StateWrapperView stateView;

  private final TextView firstLabel;

  private final TextView firstValue;

  private final TextView secondLabel;

  private final TextView secondValue;

  private final TextView thirdLabel;

  private final TextView thirdValue;

  private final android.view.View.OnClickListener monthClickListener;

  private final android.view.View.OnClickListener yearClickListener;

  private final android.view.View.OnClickListener quarterClickListener;

  private final android.view.View.OnClickListener planSelectListener;

  private final android.view.View.OnClickListener retryListener;

  /**
   * Bits 0x1 to 0x40 follow the observed LiveData with local ids 0 to 6: first price, second
   * price, status text, plans, yearly price, selected option and total. 0x80 is the presenter,
   * 0x100 the view model and 0x200 a full rebind. Starting at -1 keeps every bit set until
   * invalidateAll in the constructor narrows it to 0x200.
   */
  private long mDirtyFlags = -1L;

  public PremiumPlansBinding(
      androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private PremiumPlansBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 7 is the number of LiveData fields this binding tracks, matching local ids 0 to 6 used
    // by onFieldChange and updateLiveDataRegistration.
    super(bindingComponent, root, 7
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
        , (android.widget.ScrollView) bindings[17]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[6]
        , (TextView) bindings[16]
        , (TextView) bindings[12]
        , (MaterialButton) bindings[13]
        , (TabLayout) bindings[14]
        , (MaterialToolbar) bindings[18]
        , (androidx.viewpager.widget.ViewPager) bindings[2]
    );
    this.frameRoot = (android.widget.FrameLayout) bindings[0];
    this.frameRoot.setTag(null);
    this.stateView = (StateWrapperView) bindings[1];
    this.stateView.setTag(null);
    this.firstLabel = (TextView) bindings[10];
    this.firstLabel.setTag(null);
    this.firstValue = (TextView) bindings[11];
    this.firstValue.setTag(null);
    this.secondLabel = (TextView) bindings[4];
    this.secondLabel.setTag(null);
    this.secondValue = (TextView) bindings[5];
    this.secondValue.setTag(null);
    this.thirdLabel = (TextView) bindings[7];
    this.thirdLabel.setTag(null);
    this.thirdValue = (TextView) bindings[8];
    this.thirdValue.setTag(null);
    // These views belong to the base class and were stored by the super constructor from the same
    // bindings array.
    this.planList.setTag(null);
    this.benefitsList.setTag(null);
    this.footer.setTag(null);
    this.priceYearly.setTag(null);
    this.subscribeButton.setTag(null);
    this.pager.setTag(null);
    setRootTag(root);
    // listeners
    this.monthClickListener = new ClickHandler(this, 2);
    this.yearClickListener = new ClickHandler(this, 4);
    this.quarterClickListener = new ClickHandler(this, 3);
    this.planSelectListener = new ClickHandler(this, 5);
    this.retryListener = new ClickHandler(this, 1);
    // Runs last, so the first executeBindings sees 0x200, fills every view and attaches the click
    // listeners.
    invalidateAll();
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
  public void invalidateAll() {
    synchronized (this) {
      // 0x200 is contained in every mask checked by executeBindings. This one bit rebinds all
      // views and re-attaches the click listeners, which are set only under this bit.
      mDirtyFlags = 0x200L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration, and each slot has its own
    // change handler and dirty bit. Slots outside 0 to 6 report no change.
    switch (localFieldId) {
      case 0 :
        return onChangeFirstPrice((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 1 :
        return onChangeSecondPrice((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 2 :
        return onChangeHeaderText((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 3 :
        return onChangeHeader((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 4 :
        return onChangeYearlyPrice((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 5 :
        return onChangeSelectedPlan((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 6 :
        return onChangeTotal((androidx.lifecycle.MutableLiveData) object, fieldId);
    }
    return false;
  }

  /**
   * Field id 0 means the LiveData value itself changed. Setting 0x1 limits the next pass to the
   * first option's label and value. The six handlers below follow the same pattern, each with its
   * own bit.
   */
  private boolean onChangeFirstPrice(androidx.lifecycle.MutableLiveData PremiumViewModel2FirstPrice, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeSecondPrice(androidx.lifecycle.MutableLiveData PremiumViewModel2SecondPrice, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeHeaderText(androidx.lifecycle.MutableLiveData PremiumViewModel2HeaderText, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeHeader(androidx.lifecycle.MutableLiveData PremiumViewModel2Header, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeYearlyPrice(androidx.lifecycle.MutableLiveData PremiumViewModel2YearlyPrice, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeSelectedPlan(androidx.lifecycle.MutableLiveData PremiumViewModel2SelectedPlan, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTotal(androidx.lifecycle.MutableLiveData PremiumViewModel2Total, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  /**
   * Sets 0x80, which only the 0x388 group tests, so a new presenter refreshes only the pager.
   * onClick reads the presenter field directly, so taps use the new presenter at once.
   */
  public void setPresenter(PaywallView Presenter) {
    this.presenter = Presenter;
    synchronized (this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(39);
    super.requestRebind();
  }

  /**
   * Sets 0x100, which is in every LiveData group mask, so all seven LiveData are re-read and
   * re-registered against the new view model. With null, every registration is dropped and the
   * labels receive null text.
   */
  public void setViewModel(PremiumViewModel2 ViewModel) {
    this.viewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (39 == variableId) {
      setPresenter((PaywallView) variable);
    }
    else if (40 == variableId) {
      setViewModel((PremiumViewModel2) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and clearing under the lock means a change that arrives during this pass sets new
      // bits and triggers another rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final PaywallView presenter = this.presenter;
    final PremiumViewModel2 viewModel = this.viewModel;
    PriceInfo viewModelFirstPriceGet = null;
    PriceInfo viewModelSecondPriceGet = null;
    PriceInfo viewModelYearlyPriceGet = null;
    androidx.lifecycle.LiveData viewModelSecondPrice = null;
    androidx.lifecycle.LiveData viewModelFirstPrice = null;
    androidx.lifecycle.LiveData viewModelYearlyPrice = null;
    androidx.lifecycle.LiveData viewModelPlans = null;
    BindingPagerAdapter presenterPagerAdapter = null;
    java.lang.String viewModelHeaderGet = null;
    boolean viewModelSelectedPlanGetValueMONTH = false;
    boolean viewModelSelectedPlanGetValueQUARTER = false;
    boolean viewModelSelectedPlanGetValueYEAR = false;
    androidx.lifecycle.LiveData viewModelHeaderText = null;
    List viewModelPlansGetValue = null;
    androidx.lifecycle.LiveData viewModelTotal = null;
    androidx.lifecycle.LiveData viewModelSelectedPlan = null;
    android.graphics.drawable.Drawable planListJavaLangObjectNullDrawableTwoProgressWidthMatchFill = null;
    android.graphics.drawable.Drawable viewModelSelectedPlanGetValueYEARJavaLangObjectNullBenefitsListAndroidDrawableDrawableFG = null;
    android.graphics.drawable.Drawable viewModelSelectedPlanGetValueQUARTERJavaLangObjectNullFooterAndroidDrawableDrawableFGViewModelSelectedPlanGetValueYEARJavaLangObjectNullBenefitsListAndroidDrawableDrawableFGViewModelSelectedPlanGetValueMONTHJavaLangObjectNullPlanListAndroidDrawableDrawableFG = null;
    java.lang.String viewModelFirstPriceGetAmountMonthly = null;
    java.lang.String viewModelFirstPriceGetAmountTotal = null;
    java.lang.String viewModelSecondPriceGetAmountMonthly = null;
    java.lang.String viewModelSecondPriceGetAmountTotal = null;
    java.lang.String viewModelYearlyPriceGetAmountMonthly = null;
    java.lang.String viewModelYearlyPriceGetAmountTotal = null;
    java.lang.Integer viewModelTotalGet = null;
    BillingPeriod viewModelSelectedPlanGetValue = null;
    java.lang.String firstValueText = null;
    java.lang.String secondValueText = null;
    java.lang.String thirdValueText = null;
    java.lang.String priceYearlyText = null;

    // 0x3ff is the union of every tracked bit. Each nested group below tests its own LiveData bit
    // plus 0x100 and 0x200, so a new view model or a full rebind recomputes every group.
    if ((dirtyFlags & 0x3ffL) != 0) {
      // 0x301 is the first-price bit 0x1 with 0x100 and 0x200. Example: a first-price update sets
      // only 0x1, so this group and the firstLabel and firstValue writes run while the other
      // option groups are skipped.
      if ((dirtyFlags & 0x301L) != 0) {
        if (viewModel != null) {
          // read viewModel.offerDetailsSecondary
          viewModelFirstPrice = viewModel.getOfferDetailsSecondary();
        }
        // Slot 0 ties later changes of this LiveData to onChangeFirstPrice. A null argument drops
        // the observer of the previous LiveData.
        updateLiveDataRegistration(0, viewModelFirstPrice);


        if (viewModelFirstPrice != null) {
          // read viewModel.offerDetailsSecondary.getValue()
          viewModelFirstPriceGet = (PriceInfo) viewModelFirstPrice.getValue();
        }


        if (viewModelFirstPriceGet != null) {
          // read viewModel.offerDetailsSecondary.getValue().getAmountMonthly()
          viewModelFirstPriceGetAmountMonthly = viewModelFirstPriceGet.getAmountMonthly();
          // read viewModel.offerDetailsSecondary.getValue().getAmountTotal()
          viewModelFirstPriceGetAmountTotal = viewModelFirstPriceGet.getAmountTotal();
        }


        // The format is applied even when no price is loaded; in that case the monthly amount
        // passed to it is null.
        firstValueText = firstValue.getResources().getString(R.string.price_monthly_format, viewModelFirstPriceGetAmountMonthly);
      }
      // The primary offer fills the third label pair, not the second.
      if ((dirtyFlags & 0x302L) != 0) {
        if (viewModel != null) {
          // read viewModel.offerDetailsPrimary
          viewModelSecondPrice = viewModel.getOfferDetailsPrimary();
        }
        updateLiveDataRegistration(1, viewModelSecondPrice);


        if (viewModelSecondPrice != null) {
          // read viewModel.offerDetailsPrimary.getValue()
          viewModelSecondPriceGet = (PriceInfo) viewModelSecondPrice.getValue();
        }


        if (viewModelSecondPriceGet != null) {
          // read viewModel.offerDetailsPrimary.getValue().getAmountTotal()
          viewModelSecondPriceGetAmountTotal = viewModelSecondPriceGet.getAmountTotal();
          // read viewModel.offerDetailsPrimary.getValue().getAmountMonthly()
          viewModelSecondPriceGetAmountMonthly = viewModelSecondPriceGet.getAmountMonthly();
        }


        thirdValueText = thirdValue.getResources().getString(R.string.price_monthly_format, viewModelSecondPriceGetAmountMonthly);
      }
      // Bit 0x4 group: the status string is handed to the state wrapper view together with the
      // retry listener.
      if ((dirtyFlags & 0x304L) != 0) {
        if (viewModel != null) {
          // read viewModel.state
          viewModelHeaderText = viewModel.getStatusMessage();
        }
        updateLiveDataRegistration(2, viewModelHeaderText);


        if (viewModelHeaderText != null) {
          // read viewModel.state.getValue()
          viewModelHeaderGet = (java.lang.String) viewModelHeaderText.getValue();
        }
      }
      // The tertiary offer fills the second label pair, under bit 0x10.
      if ((dirtyFlags & 0x310L) != 0) {
        if (viewModel != null) {
          // read viewModel.offerDetailsTertiary
          viewModelYearlyPrice = viewModel.getOfferDetailsTertiary();
        }
        updateLiveDataRegistration(4, viewModelYearlyPrice);


        if (viewModelYearlyPrice != null) {
          // read viewModel.offerDetailsTertiary.getValue()
          viewModelYearlyPriceGet = (PriceInfo) viewModelYearlyPrice.getValue();
        }


        if (viewModelYearlyPriceGet != null) {
          // read viewModel.offerDetailsTertiary.getValue().getAmountMonthly()
          viewModelYearlyPriceGetAmountMonthly = viewModelYearlyPriceGet.getAmountMonthly();
          // read viewModel.offerDetailsTertiary.getValue().getAmountTotal()
          viewModelYearlyPriceGetAmountTotal = viewModelYearlyPriceGet.getAmountTotal();
        }


        secondValueText = secondValue.getResources().getString(R.string.price_monthly_format, viewModelYearlyPriceGetAmountMonthly);
      }
      // 0x320 is the selection bit 0x20 with 0x100 and 0x200.
      if ((dirtyFlags & 0x320L) != 0) {
        if (viewModel != null) {
          // read viewModel.selectedOption
          viewModelSelectedPlan = viewModel.getSelectedOption();
        }
        updateLiveDataRegistration(5, viewModelSelectedPlan);


        if (viewModelSelectedPlan != null) {
          // read viewModel.selectedOption.getValue()
          viewModelSelectedPlanGetValue = (BillingPeriod) viewModelSelectedPlan.getValue();
        }


        // These are reference comparisons against the enum constants. A null selection leaves all
        // three false, so every option row gets the unselected background.
        viewModelSelectedPlanGetValueMONTH = (viewModelSelectedPlanGetValue) == (BillingPeriod.MONTH);
        viewModelSelectedPlanGetValueQUARTER = (viewModelSelectedPlanGetValue) == (BillingPeriod.QUARTER);
        viewModelSelectedPlanGetValueYEAR = (viewModelSelectedPlanGetValue) == (BillingPeriod.YEAR);
        if((dirtyFlags & 0x320L) != 0) {
          if(viewModelSelectedPlanGetValueMONTH) {
            dirtyFlags |= 0x800L;
          }
          else {
            dirtyFlags |= 0x400L;
          }
        }
        if((dirtyFlags & 0x320L) != 0) {
          if(viewModelSelectedPlanGetValueQUARTER) {
            dirtyFlags |= 0x8000L;
          }
          else {
            dirtyFlags |= 0x4000L;
          }
        }
        if((dirtyFlags & 0x320L) != 0) {
          if(viewModelSelectedPlanGetValueYEAR) {
            dirtyFlags |= 0x2000L;
          }
          else {
            dirtyFlags |= 0x1000L;
          }
        }

        // Each row's background follows one period: planList for MONTH, footer for QUARTER,
        // benefitsList for YEAR, the same period its click listener selects. Example: with QUARTER
        // selected, footer gets bg_option_selected and planList and benefitsList get
        // bg_option_unselected.
        planListJavaLangObjectNullDrawableTwoProgressWidthMatchFill = androidx.appcompat.content.res.AppCompatResources.getDrawable(planList.getContext(), viewModelSelectedPlanGetValueMONTH ? R.drawable.bg_option_selected : R.drawable.bg_option_unselected);
        viewModelSelectedPlanGetValueQUARTERJavaLangObjectNullFooterAndroidDrawableDrawableFGViewModelSelectedPlanGetValueYEARJavaLangObjectNullBenefitsListAndroidDrawableDrawableFGViewModelSelectedPlanGetValueMONTHJavaLangObjectNullPlanListAndroidDrawableDrawableFG = androidx.appcompat.content.res.AppCompatResources.getDrawable(footer.getContext(), viewModelSelectedPlanGetValueQUARTER ? R.drawable.bg_option_selected : R.drawable.bg_option_unselected);
        viewModelSelectedPlanGetValueYEARJavaLangObjectNullBenefitsListAndroidDrawableDrawableFG = androidx.appcompat.content.res.AppCompatResources.getDrawable(benefitsList.getContext(), viewModelSelectedPlanGetValueYEAR ? R.drawable.bg_option_selected : R.drawable.bg_option_unselected);
      }
      // Total price group under bit 0x40. The Integer is null when the LiveData holds no value or
      // no view model is bound, and it is still passed to the format.
      if ((dirtyFlags & 0x340L) != 0) {
        if (viewModel != null) {
          // read viewModel.primaryPrice
          viewModelTotal = viewModel.getPrimaryPrice();
        }
        updateLiveDataRegistration(6, viewModelTotal);


        if (viewModelTotal != null) {
          // read viewModel.primaryPrice.getValue()
          viewModelTotalGet = (java.lang.Integer) viewModelTotal.getValue();
        }


        priceYearlyText = priceYearly.getResources().getString(R.string.primary_price_format, viewModelTotalGet);
      }
      // 0x388 joins the plans bit 0x8 with the presenter bit 0x80. Either a plans update or a new
      // presenter re-applies the pager, and a null presenter yields a null adapter.
      if ((dirtyFlags & 0x388L) != 0) {
        if (presenter != null) {
          // read presenter.pagerAdapter
          presenterPagerAdapter = presenter.getPagerAdapter();
        }
        if (viewModel != null) {
          // read viewModel.plans
          viewModelPlans = viewModel.getPlans();
        }
        updateLiveDataRegistration(3, viewModelPlans);


        if (viewModelPlans != null) {
          // read viewModel.plans.getValue()
          viewModelPlansGetValue = (List) viewModelPlans.getValue();
        }
      }
    }
    // The writes below reuse the masks of the reads above. A view is touched only when the values
    // computed for it were recomputed in this pass.
    if ((dirtyFlags & 0x304L) != 0) {
      StateWrapperBindings.configureState(this.stateView, viewModelHeaderGet, this.retryListener);
    }
    if ((dirtyFlags & 0x301L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstLabel, viewModelFirstPriceGetAmountTotal);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstValue, firstValueText);
    }
    if ((dirtyFlags & 0x310L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondLabel, viewModelYearlyPriceGetAmountTotal);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondValue, secondValueText);
    }
    if ((dirtyFlags & 0x302L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdLabel, viewModelSecondPriceGetAmountTotal);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdValue, thirdValueText);
    }
    if ((dirtyFlags & 0x320L) != 0) {
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.planList, planListJavaLangObjectNullDrawableTwoProgressWidthMatchFill);
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.benefitsList, viewModelSelectedPlanGetValueYEARJavaLangObjectNullBenefitsListAndroidDrawableDrawableFG);
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.footer, viewModelSelectedPlanGetValueQUARTERJavaLangObjectNullFooterAndroidDrawableDrawableFGViewModelSelectedPlanGetValueYEARJavaLangObjectNullBenefitsListAndroidDrawableDrawableFGViewModelSelectedPlanGetValueMONTHJavaLangObjectNullPlanListAndroidDrawableDrawableFG);
    }
    // The listeners are final and never replaced, so they are attached only on a full rebind.
    if ((dirtyFlags & 0x200L) != 0) {
      this.planList.setOnClickListener(monthClickListener);
      this.benefitsList.setOnClickListener(yearClickListener);
      this.footer.setOnClickListener(quarterClickListener);
      this.subscribeButton.setOnClickListener(planSelectListener);
    }
    if ((dirtyFlags & 0x340L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceYearly, priceYearlyText);
    }
    if ((dirtyFlags & 0x388L) != 0) {
      // Both the adapter and the plan list may be null here, depending on which variables are
      // bound and whether plans have a value.
      ViewPagerBindingKt.setPagerAdapterItems(this.pager, presenterPagerAdapter, viewModelPlansGetValue);
    }
  }
  // callback impls
  @Override
  public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
    // callbackArg_0 is the id given to the ClickHandler that fired: 1 retries through the
    // presenter, 2 to 4 select a billing period and 5 subscribes.
    switch(callbackArg_0) {
      case 1: {
        // localize variables for thread safety
        // presenter
        final PaywallView presenter = this.presenter;
        // presenter != null


        boolean presenterJavaLangObjectNull = false;



        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


          presenter.retry();
        }
        break;
      }
      // When no view model is bound, the tap is ignored and the current selection stays as it is.
      case 2: {
        // localize variables for thread safety
        // viewModel
        final PremiumViewModel2 viewModel = this.viewModel;
        // viewModel != null


        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.selectOption(com.mirelix.lavendr.ui.premium.standard.BillingPeriod.MONTH);
        }
        break;
      }
      case 3: {
        // localize variables for thread safety
        // viewModel
        final PremiumViewModel2 viewModel = this.viewModel;
        // viewModel != null


        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.selectOption(com.mirelix.lavendr.ui.premium.standard.BillingPeriod.QUARTER);
        }
        break;
      }
      case 4: {
        // localize variables for thread safety
        // viewModel
        final PremiumViewModel2 viewModel = this.viewModel;
        // viewModel != null


        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.selectOption(com.mirelix.lavendr.ui.premium.standard.BillingPeriod.YEAR);
        }
        break;
      }
      case 5: {
        // localize variables for thread safety
        // presenter
        final PaywallView presenter = this.presenter;
        // viewModel
        final PremiumViewModel2 viewModel = this.viewModel;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.selectedOption
        androidx.lifecycle.LiveData viewModelSelectedPlan = null;
        // viewModel.selectedOption.getValue()
        BillingPeriod viewModelSelectedPlanGetValue = null;



        // Subscribing needs both the presenter and the view model. The selected period is read at
        // tap time, not taken from the last binding pass, so it reflects the current LiveData
        // value. That value can still be null when nothing was selected, and it is passed on to
        // subscribe as it is.
        presenterJavaLangObjectNull = (presenter) != (null);
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if ((presenterJavaLangObjectNull) && (viewModelJavaLangObjectNull)) {



          if (viewModel != null) {
            // read viewModel.selectedOption
            viewModelSelectedPlan = viewModel.getSelectedOption();
          }


          if (viewModelSelectedPlan != null) {
            // read viewModel.selectedOption.getValue()
            viewModelSelectedPlanGetValue = (BillingPeriod) viewModelSelectedPlan.getValue();
            presenter.subscribe(viewModelSelectedPlanGetValue);
          }
        }
        break;
      }
    }
  }
}
