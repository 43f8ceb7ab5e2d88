/*
 * Binds a report form made of a status wrapper, a list of reasons, a comment field with a counter
 * tied to the title text, and a submit button. A ReportViewModel drives it, together with a
 * ReportActions object that supplies the list adapter. Four LiveData values from the view model
 * are observed through local fields 0 to 3, and each change sets a dirty bit that executeBindings
 * turns into a view update. Typed comment text flows back into the view model through an inverse
 * binding listener, and the button calls submit on the view model. executeBindings reads and
 * clears the bits under the lock, then touches only the views those bits cover.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.ui.report.ReportViewModel;
import com.mirelix.lavendr.view.StateWrapperView;

import app.report.ReportActions;
import app.ui.adapter.ComposeListAdapter;
import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.choice.state.StateWrapperBindings;

import java.util.List;

public class ReportFragmentBinding extends ReportBinding implements ClickHandler.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // R.id.b1 fills slot 7 of the eight slots; that view is the MaterialToolbar handed to the
        // base class.
        sViewsWithIds.put(R.id.b1, 7);
    }

    // views
    private final LinearLayout container;
    private final StateWrapperView stateView;
    private final Group group;
    // listeners
    private final View.OnClickListener clickListener;
    // Pushes edits of the reason field back into the view model's comment text
    private InverseBindingListener onBusyChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(reasonInput);
            ReportViewModel viewModel = ReportFragmentBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData viewModelCommentText = viewModel.getCommentText();
                if (viewModelCommentText != null) {
                    // This update comes back through onChangeCommentText as bit 0x2 and rebinds
                    // the field. TextViewBindingAdapter.setText leaves the EditText alone when the
                    // text has not changed, which ends the round trip there.
                    viewModelCommentText.setValue(text);
                }
            }
        }
    };

    private long mDirtyFlags = -1L;

    public ReportFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds)
        );
    }

    private ReportFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 reserves one observer slot per LiveData: 0 for the status, 1
        // for the comment text, 2 for the reasons and 3 for has-reason.
        super(bindingComponent, root, 4
                , (EditText) bindings[3]
                , (TextView) bindings[4]
                , (RecyclerView) bindings[2]
                , (MaterialButton) bindings[5]
                , (MaterialToolbar) bindings[7]
        );
        this.reasonInput.setTag(null);
        this.titleText.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.stateView = (StateWrapperView) bindings[1];
        this.stateView.setTag(null);
        this.group = (Group) bindings[6];
        this.group.setTag(null);
        this.optionsList.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is the full-rebind bit and every mask in executeBindings includes it, so the
            // first pass sets all views and attaches the listeners.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateLiveDataRegistration. Each handler
        // sets that slot's bit only for fieldId 0, the whole-value change a LiveData reports, and
        // returns true so a rebind is scheduled.
        switch (localFieldId) {
            case 0:
                return onChangeState((MutableLiveData) object, fieldId);
            case 1:
                return onChangeCommentText((MutableLiveData) object, fieldId);
            case 2:
                return onChangeReasons((MutableLiveData) object, fieldId);
            case 3:
                return onChangeHasReason((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommentText(MutableLiveData viewModelCommentText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReasons(MutableLiveData viewModelReasons, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHasReason(MutableLiveData viewModelHasReason, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeState(MutableLiveData viewModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x01L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids other than 39 and 40 are not variables of this layout and return false.
        if (39 == variableId) {
            setFormState((ReportActions) variable);
        }
        else if (40 == variableId) {
            setReportViewModel((ReportViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFormState(ReportActions FormState) {
        // Stores into actions, which executeBindings reads for the list adapter under bit 0x10.
        this.actions = FormState;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setReportViewModel(ReportViewModel ViewModel) {
        // A new view model sets 0x20, which lies in every LiveData mask, so the next pass moves
        // all four registrations to the new model's LiveData.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ReportActions formState = actions;
        ReportViewModel viewModel = ReportFragmentBinding.this.viewModel;
        // bits 0x04 (reasons), 0x10 (formState) and 0x20 (viewModel) drive the options list
        long optionsDirty = 0x74L & dirtyFlags;
        // With a null formState the adapter is null, and setDataBoundItems still receives it.
        ComposeListAdapter optionsAdapter = optionsDirty != 0L && formState != null ? formState.getAdapter() : null;
        String stateValue;
        List reasonsValue;
        Boolean hasReasonValue;
        boolean optionsVisible;
        String commentTextValue;
        boolean submitEnabled;
        // 0x7f is the union of all seven bits, so the else branch runs only when nothing is dirty.
        if ((dirtyFlags & 0x7fL) != 0L) {
            if ((dirtyFlags & 0x61L) != 0L) {
                LiveData viewModelState;
                if (viewModel != null) {
                    viewModelState = viewModel.getStatusMessage();
                } else {
                    viewModelState = null;
                }
                // Registering even a null LiveData matters: it drops the observer on the previous
                // view model's LiveData, so a replaced model no longer triggers rebinds.
                updateLiveDataRegistration(0, viewModelState);
                if (viewModelState != null) {
                    stateValue = (String) viewModelState.getValue();
                } else {
                    stateValue = null;
                }
            } else {
                stateValue = null;
            }
            if ((dirtyFlags & 0x62L) != 0L) {
                LiveData viewModelCommentText;
                if (viewModel != null) {
                    viewModelCommentText = viewModel.getCommentText();
                } else {
                    viewModelCommentText = null;
                }
                updateLiveDataRegistration(1, viewModelCommentText);
                if (viewModelCommentText != null) {
                    commentTextValue = (String) viewModelCommentText.getValue();
                } else {
                    commentTextValue = null;
                }
                // A null or empty comment disables submit; any single character enables it.
                submitEnabled = !TextUtils.isEmpty(commentTextValue);
            } else {
                commentTextValue = null;
                submitEnabled = false;
            }
            if (optionsDirty != 0L) {
                LiveData viewModelReasons;
                if (viewModel != null) {
                    viewModelReasons = viewModel.getReasons();
                } else {
                    viewModelReasons = null;
                }
                updateLiveDataRegistration(2, viewModelReasons);
                if (viewModelReasons != null) {
                    reasonsValue = (List) viewModelReasons.getValue();
                } else {
                    reasonsValue = null;
                }
            } else {
                reasonsValue = null;
            }
            if ((dirtyFlags & 0x68L) != 0L) {
                LiveData viewModelHasReason;
                if (viewModel != null) {
                    viewModelHasReason = viewModel.getHasReason();
                } else {
                    viewModelHasReason = null;
                }
                updateLiveDataRegistration(3, viewModelHasReason);
                if (viewModelHasReason != null) {
                    hasReasonValue = (Boolean) viewModelHasReason.getValue();
                } else {
                    hasReasonValue = null;
                }
                // safeUnbox turns a null has-reason value into false, so optionsVisible is true
                // unless has-reason is true. The group gets the raw Boolean instead.
                optionsVisible = !ViewDataBinding.safeUnbox(hasReasonValue);
            } else {
                hasReasonValue = null;
                optionsVisible = false;
            }
        } else {
            hasReasonValue = null;
            stateValue = null;
            commentTextValue = null;
            submitEnabled = false;
            reasonsValue = null;
            optionsVisible = false;
        }
        // The text and the button's enabled state change together under 0x62, so submit always
        // matches the comment just set.
        if ((0x62L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.reasonInput, commentTextValue);
            this.submitButton.setEnabled(submitEnabled);
        }
        if ((0x40L & dirtyFlags) != 0L) {
            // Only the inverse listener is passed; the three nulls leave no other text callbacks
            // on the field.
            TextViewBindingAdapter.setTextWatcher(this.reasonInput, null, null, null, onBusyChanged);
            // Called with 500 and R.id.u once per full rebind; it depends on no variable.
            ViewBindingKt.bindCharacterCounter(this.titleText, 500, R.id.u);
            this.submitButton.setOnClickListener(clickListener);
        }
        if ((0x61L & dirtyFlags) != 0L) {
            // Receives the status string, which is null when the view model or its status LiveData
            // is null.
            StateWrapperBindings.configureState(this.stateView, stateValue, null);
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            ViewBindingAdapters.setViewVisible(this.group, hasReasonValue);
            // The list gets the negation of the value the group gets, so the two never show the
            // same state.
            ViewBindingAdapters.setViewVisible(this.optionsList, optionsVisible);
        }
        if (optionsDirty != 0L) {
            ViewBindingKt.setDataBoundItems(this.optionsList, optionsAdapter, reasonsValue);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, View view) {
        // The source id is not checked because the submit button carries the only ClickHandler
        // here; with no view model the tap does nothing.
        ReportViewModel viewModel = ReportFragmentBinding.this.viewModel;
        if (viewModel != null) {
                viewModel.submit();
        }
    }
}
