/*
 * Declares the data-binding base for a report reason layout with no view references, only the
 * reason entity and a PhotoHandler as bound variables.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.callback2.PhotoHandler;

import com.mirelix.lavendr.entity.ReportReasonEntity;

public abstract class ReportReasonBinding extends ViewDataBinding {
  protected ReportReasonEntity reason;

  protected PhotoHandler viewModel;

  protected ReportReasonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
