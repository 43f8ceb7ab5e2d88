/*
 * Holds a SavedStateHandle, a Saver and a Function0 given to its constructor as a
 * DelegateProvider, and declares no methods, so these three final fields are its only state.
 */
package androidx.lifecycle.viewmodel.compose;

import androidx.compose.runtime.saveable.Saver;
import androidx.lifecycle.SavedStateHandle;

import app.action.Function0;

import delegate.DelegateProvider;

public final class a_2 implements DelegateProvider {

    public final SavedStateHandle a;

    public final Saver b;

    public final Function0 c;

    public a_2(SavedStateHandle savedStateHandle, Saver saver, Function0 function0) {
        this.a = savedStateHandle;
        this.b = saver;
        this.c = function0;
    }
}
