/*
 * Abstract binding for a report form. It exposes the reason input, title, options list, submit
 * button and toolbar views, plus report actions and view model variables for a subclass to bind.
 * The constructor only stores the five views, taking them in the order the parameters list them.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.report.ReportActions;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.ui.report.ReportViewModel;

@SuppressWarnings("unchecked")
public abstract class ReportBinding extends ViewDataBinding {

    public final EditText reasonInput;

    public final TextView titleText;

    public final RecyclerView optionsList;

    public final MaterialButton submitButton;

    public final MaterialToolbar toolbar;

    protected ReportActions actions;

    protected ReportViewModel viewModel;

    protected ReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText reasonInput, TextView titleText, RecyclerView optionsList,
        MaterialButton submitButton, MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.reasonInput = reasonInput;
        this.titleText = titleText;
        this.optionsList = optionsList;
        this.submitButton = submitButton;
        this.toolbar = toolbar;
    }

}
