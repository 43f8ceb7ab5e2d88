/*
 * Abstract binding base for an onboarding sign-up form with email and password inputs, a
 * TextInputLayout and a toolbar. The constructor stores all four as public final fields after
 * passing the root and field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mirelix.lavendr.ui.onboarding.SignUpViewModel;

import app.ui.onboarding.OnboardingPresenter;

public abstract class OnboardingFormBinding extends ViewDataBinding {

    /**
     * The OnboardingPresenter sits in the field named view model and the SignUpViewModel in the
     * step model field; subclasses bind through these names.
     */
    protected OnboardingPresenter mViewModel;

    protected SignUpViewModel mStepModel;

    public final TextInputEditText emailInput;

    public final TextInputEditText passwordInput;

    public final TextInputLayout inputLayout;

    public final MaterialToolbar toolbar;

    protected OnboardingFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextInputEditText emailInput, TextInputEditText passwordInput, TextInputLayout inputLayout,
            MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.inputLayout = inputLayout;
        this.toolbar = toolbar;
    }

}
