/*
 * Abstract data-binding holder for a photo row with three shaped image views, a container and a
 * title. The constructor stores the five views as public fields. Callers pass in a
 * ProfilePresenter, a photo list and a highlight flag through the abstract setters, and a concrete
 * subclass binds them.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.profile.ProfilePresenter;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public abstract class PhotoGridBinding extends ViewDataBinding {
  public final ShapeableImageView primaryImage;
  public final ShapeableImageView secondaryImage;
  public final ShapeableImageView tertiaryImage;
  public final LinearLayout containerLayout;
  public final TextView titleView;
  protected ProfilePresenter mItemModel;
  protected List mItems;
  protected Boolean mHighlighted;

  protected PhotoGridBinding(Object _bindingComponent,
      View _root, int _localFieldCount
    , ShapeableImageView primaryImage
    , ShapeableImageView secondaryImage
    , ShapeableImageView tertiaryImage
    , LinearLayout containerLayout
    , TextView titleView
    ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryImage = primaryImage;
    this.secondaryImage = secondaryImage;
    this.tertiaryImage = tertiaryImage;
    this.containerLayout = containerLayout;
    this.titleView = titleView;
  }
  /**
   * All three setters are abstract, so a concrete subclass decides how each value is stored and
   * when a rebind is requested.
   */
  public abstract void setItemModel(ProfilePresenter ItemModel);

  public abstract void setItems(List<com.mirelix.lavendr.model.entity.Photo> Items);

  public abstract void setHighlighted(Boolean Highlighted);
}
