/*
 * Binding for a scrolling screen with a radio group, three radio buttons and two included layouts.
 * It holds the two view models but binds nothing from them. The setters only store the view models
 * in inherited fields, and executeBindings just clears the dirty bits that invalidateAll set at
 * construction, so hasPendingBindings is true only until that first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.R;

import app.settings.CropBindingBase;
import app.settings.SettingsViewModel;

public class SettingsBinding2 extends RadioGroupBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.B, 4);
        sViewsWithIds.put(R.id.k0, 5);
        // Slots 4 to 6 are found by view id and become the three radio buttons; the scroll view,
        // the group and the two include roots come from binding tags in slots 0 to 3.
        sViewsWithIds.put(R.id.Q0, 6);
    }
    private final ScrollView scrollView;
    private final RootViewBinding firstInclude;
    private final RootViewBinding secondInclude;
    private long dirtyFlags = -1L;

    public SettingsBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
    }
    private SettingsBinding2(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // The 0 means this binding has no observable local fields, and onFieldChange returns false
        // for every call.
        super(bindingComponent, root, 0
                , (RadioButton) bindings[4]
                , (RadioGroup) bindings[1]
                , (RadioButton) bindings[5]
                , (RadioButton) bindings[6]);
        this.group.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        // Each include is bound only when its slot holds a view; otherwise its field stays null.
        this.firstInclude = (bindings[2] != null) ? RootViewBinding.bind((View) bindings[2]) : null;
        this.secondInclude = (bindings[3] != null) ? RootViewBinding.bind((View) bindings[3]) : null;
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single 0x4 bit, which the next executeBindings clears.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (39 == variableId) {
                setFirstViewModel((CropBindingBase) variable);
            }
            else if (40 == variableId) {
                setSecondViewModel((SettingsViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setFirstViewModel(CropBindingBase firstViewModel) {
        // Setting either view model changes no view, since executeBindings reads neither of them.
        this.groupState = firstViewModel;
    }
    public void setSecondViewModel(SettingsViewModel secondViewModel) {
        this.choiceState = secondViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is read or drawn here; clearing the bits is what makes hasPendingBindings
            // return false.
            this.dirtyFlags = 0;
        }
    }
}
