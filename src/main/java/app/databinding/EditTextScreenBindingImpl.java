/*
 * Binds an edit-text screen to a FeelingsViewModel and a FailureListener through androidx data
 * binding. Setters and LiveData change callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits under the lock, re-reads just the
 * LiveData whose bits are set, re-registers their observers and pushes the values into the views.
 * Text typed into the EditText flows back into the view model's message LiveData through an
 * inverse listener. The two click listeners route by source id through onClick to either the
 * failure listener or the view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mirelix.lavendr.R;

import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.core2.FailureListener;
import app.choice.state.StateWrapperBindings;
import app.viewmodel.FeelingsViewModel;

/**
 * Extends ListToolbarBinding2, which holds listState, listCallbacks, button and title. The
 * ClickHandler.ClickCallback interface lets the ClickHandler objects made in the constructor call
 * back into onClick with their source id.
 */
public class EditTextScreenBindingImpl extends ListToolbarBinding2 implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with an id but no binding expression are found through this map: ids b1 and m0
        // land in binding slots 6 and 7, which the constructor hands to the superclass as the
        // toolbar and the LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.b1, 6);
        sViewsWithIds.put(R.id.m0, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.mirelix.lavendr.view.StateWrapperView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.EditText mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mButtonClickListener;
    @Nullable
    private final android.view.View.OnClickListener mStateClickListener;
    // pending dirty flags; all set until the first rebind
    private long mDirtyFlags = -1L;

    public EditTextScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an 8-slot array. Slots 0 to 5 come from the views'
        // binding tags, and slots 6 and 7 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private EditTextScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData slots this binding observes, matching localFieldId 0 to
        // 3 in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the binding marker that mapBindings read, so the bound views
        // carry no leftover tag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.mirelix.lavendr.view.StateWrapperView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.button.setTag(null);
        this.title.setTag(null);
        // setRootTag ties root to this binding so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        mButtonClickListener = new ClickHandler(this, 2);
        // Source ids 2 and 1 are what onClick switches on: 2 comes from the button and 1 from the
        // StateWrapperView, which gets this listener in configureState.
        mStateClickListener = new ClickHandler(this, 1);
        // runs a final binding pass
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x40 alone is enough because every mask tested in executeBindings
                // includes 0x40. The next pass therefore re-reads all four LiveData and reattaches
                // the text watcher and button listener, even though any bits pending before are
                // replaced.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags start at -1 (all bits set), so this reports true until the first
            // executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than 39 and 40 return false so the caller knows this layout has no such
        // variable. A value of the wrong type for 39 or 40 fails the cast with a
        // ClassCastException.
        if (39 == variableId) {
            setActionHandler((FailureListener) variable);
        }
        else if (40 == variableId) {
            setViewModel((FeelingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The listener is read only at click time in onClick, so bit 0x10 is in no mask of
     * executeBindings and triggers no view update; the rebind is still requested.
     */
    public void setActionHandler(@Nullable FailureListener ListState) {
        this.listState = ListState;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    /**
     * Bit 0x20 is part of the masks 0x61, 0x62, 0x64 and 0x68. A new view model therefore makes
     * the next pass read all four of its LiveData and move each observer slot onto the new
     * instances.
     */
    public void setViewModel(@Nullable FeelingsViewModel ListCallbacks) {
        this.listCallbacks = ListCallbacks;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each localFieldId is the slot a LiveData was registered under in executeBindings, and
        // returning true tells the library that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeListCallbacksIconRes((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeListCallbacksMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeListCallbacksTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeListCallbacksStateText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListCallbacksIconRes(androidx.lifecycle.MutableLiveData<java.lang.Integer> ListCallbacksIconRes, int fieldId) {
        // Only fieldId 0 counts as a change; any other id returns false and sets no flag. The same
        // holds for the three handlers below.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListCallbacksMessage(androidx.lifecycle.MutableLiveData<java.lang.String> ListCallbacksMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListCallbacksTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ListCallbacksTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListCallbacksStateText(androidx.lifecycle.MutableLiveData<java.lang.String> ListCallbacksStateText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String listCallbacksMessageValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxListCallbacksIconResValue = 0;
        java.lang.String listCallbacksTitleValue = null;
        java.lang.String listCallbacksStateTextValue = null;
        synchronized(this) {
            // Copying and zeroing under the lock means a change that arrives during this pass sets
            // fresh bits and is handled by the following pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeelingsViewModel listCallbacks = EditTextScreenBindingImpl.this.listCallbacks;
        // 0x6f is every bit except 0x10, so a change to the failure listener alone skips all reads
        // and view updates.
        if ((dirtyFlags & 0x6fL) != 0) {

            // Example: if only the message LiveData fired, dirtyFlags is 0x2, so only the 0x62
            // block runs, and the title, state and icon views keep their last values.
            if ((dirtyFlags & 0x61L) != 0) {
                    // read listCallbacks.iconRes
                    LiveData<java.lang.Integer> listCallbacksIconRes = (listCallbacks != null) ? listCallbacks.getIconRes() : null;
                    // Registering under slot 0 makes later changes to this LiveData arrive as
                    // onFieldChange(0, ...). A null here drops the observer on the previous
                    // LiveData in that slot. safeUnbox then turns a missing view model, LiveData
                    // or value into 0.
                    updateLiveDataRegistration(0, listCallbacksIconRes);

                    // read androidx.databinding.ViewDataBinding.safeUnbox(listCallbacks.iconRes.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxListCallbacksIconResValue = androidx.databinding.ViewDataBinding.safeUnbox((listCallbacksIconRes != null) ? listCallbacksIconRes.getValue() : null);
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    // read listCallbacks.message
                    LiveData<java.lang.String> listCallbacksMessage = (listCallbacks != null) ? listCallbacks.getMessage() : null;
                    updateLiveDataRegistration(1, listCallbacksMessage);
                    // read listCallbacks.message.getValue()
                    listCallbacksMessageValue = (listCallbacksMessage != null) ? listCallbacksMessage.getValue() : null;
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    // read listCallbacks.title
                    LiveData<java.lang.String> listCallbacksTitle = (listCallbacks != null) ? listCallbacks.getTitle() : null;
                    updateLiveDataRegistration(2, listCallbacksTitle);
                    // read listCallbacks.title.getValue()
                    listCallbacksTitleValue = (listCallbacksTitle != null) ? listCallbacksTitle.getValue() : null;
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    // read listCallbacks.stateText
                    LiveData<java.lang.String> listCallbacksStateText = (listCallbacks != null) ? listCallbacks.getStatusMessage() : null;
                    // The state text is taken from getStatusMessage and observed under slot 3.
                    updateLiveDataRegistration(3, listCallbacksStateText);
                    // read listCallbacks.stateText.getValue()
                    listCallbacksStateTextValue = (listCallbacksStateText != null) ? listCallbacksStateText.getValue() : null;
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // configureState receives the state text together with mStateClickListener, so clicks
            // handled by that view end in onClick with source id 1.
            StateWrapperBindings.configureState(this.mboundView1, listCallbacksStateTextValue, mStateClickListener);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, listCallbacksTitleValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // An inverse update writes the same text back here. TextViewBindingAdapter.setText
            // returns early when the text is unchanged, which keeps the cursor in place and stops
            // a loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, listCallbacksMessageValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // The watcher and the button listener depend on no variable, so they are attached only
            // on a full invalidation (bit 0x40), which the constructor triggers once.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
            this.button.setOnClickListener(mButtonClickListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The title is set from the iconRes value treated as a text resource id. When nothing
            // is set, the 0 from safeUnbox is passed as is.
            ViewBindingKt.setTextRes(this.title, androidxDatabindingViewDataBindingSafeUnboxListCallbacksIconResValue);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listState
        FailureListener listState = EditTextScreenBindingImpl.this.listState;
        // listState != null
        boolean listStateJavaLangObjectNull = false;
        // listCallbacks
        FeelingsViewModel listCallbacks = EditTextScreenBindingImpl.this.listCallbacks;
        // listCallbacks != null
        boolean listCallbacksJavaLangObjectNull = false;


        // Id 2 comes from the button listener and id 1 from the state view listener; any other id
        // does nothing. Each branch uses the local copy read above, so a concurrent setter cannot
        // null the field between the check and the call.
        switch(sourceId) {
            case 2: {
                // listState != null
                listStateJavaLangObjectNull = (listState) != (null);
                if (listStateJavaLangObjectNull) {



                    // listState.onFailure()
                    listState.onFailure();
                }
                break;
            }
            case 1: {
                // listCallbacks != null
                listCallbacksJavaLangObjectNull = (listCallbacks) != (null);
                if (listCallbacksJavaLangObjectNull) {



                    // listCallbacks.onSubmit()
                    listCallbacks.onSubmit();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView4androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of listCallbacks.message.getValue()
            //         is listCallbacks.message.setValue((java.lang.String) callbackArg_0)
            // callArg - param 0
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            // listCallbacks.message != null
            boolean listCallbacksMessageJavaLangObjectNull = false;
            // listCallbacks
            FeelingsViewModel listCallbacks = EditTextScreenBindingImpl.this.listCallbacks;
            // listCallbacks.message
            androidx.lifecycle.MutableLiveData<java.lang.String> listCallbacksMessage = null;
            // listCallbacks != null
            boolean listCallbacksJavaLangObjectNull = false;



            listCallbacksJavaLangObjectNull = (listCallbacks) != (null);
            if (listCallbacksJavaLangObjectNull) {


                // getMessage is called at edit time rather than cached, so text always goes to the
                // LiveData of the current view model. If there is no view model or no LiveData,
                // the edit is dropped.
                listCallbacksMessage = listCallbacks.getMessage();

                listCallbacksMessageJavaLangObjectNull = (listCallbacksMessage) != (null);
                if (listCallbacksMessageJavaLangObjectNull) {




                    // setValue notifies the LiveData observer registered in slot 1, which sets bit
                    // 0x2 and schedules a rebind that writes the same text back to the EditText.
                    listCallbacksMessage.setValue(((java.lang.String) (((java.lang.Object) (callbackArg_0)))));
                }
            }
        }
    };
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): listCallbacks.iconRes
        flag 1 (0x2L): listCallbacks.message
        flag 2 (0x4L): listCallbacks.title
        flag 3 (0x8L): listCallbacks.stateText
        flag 4 (0x10L): listState
        flag 5 (0x20L): listCallbacks
        flag 6 (0x40L): null
    flag mapping end*/
}
