package app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.model.entity.Photo;

import app.callback2.PhotoHandler;

/**
 * Exposes no views as fields; it only holds the photo and its PhotoHandler.
 */
public abstract class PhotoBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected Photo photo;
    @Bindable
    protected PhotoHandler photoState;

    protected PhotoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
