/*
 * Abstract data binding whose only state is a nullable ChatHeaderView variable, header, which
 * subclasses set and bind. It exposes no views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.model.entity.view.ChatHeaderView;

public abstract class ChatHeaderBase extends ViewDataBinding {

  @Nullable protected ChatHeaderView header;

  protected ChatHeaderBase(Object contract, View abstractView, int variableIndex) {
    super(contract, abstractView, variableIndex);
  }
}
