/*
 * Keeps typed references to the eight views of the full-screen notification layout: the company
 * logo and name, the catalogue image and name, a title, a product count, the resell button and a
 * dismiss label. The concrete subclass looks each view up by id and passes it in. The fields are
 * final and are set once in the constructor.
 */
package co.lanritra.resell.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/notification_full_screen: the views that the code reads, by their ids.
 */
public abstract class NotificationFullScreenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageCompanyLogo;

  @NonNull
  public final TextView textCompanyName;

  @NonNull
  public final ImageView imageCatalogue;

  @NonNull
  public final TextView textCatalogueName;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textTotalProducts;

  @NonNull
  public final Button buttonResellNow;

  @NonNull
  public final TextView textDismiss;

  /**
   * Both ImageViews and all five TextViews share a type with other parameters. A caller that swaps
   * two of them still compiles, but the fields then point at the wrong views.
   */
  protected NotificationFullScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageCompanyLogo,
      TextView textCompanyName,
      ImageView imageCatalogue,
      TextView textCatalogueName,
      TextView textTitle,
      TextView textTotalProducts,
      Button buttonResellNow,
      TextView textDismiss) {
    // The count of observable fields for the base class to track; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageCompanyLogo = imageCompanyLogo;
    this.textCompanyName = textCompanyName;
    this.imageCatalogue = imageCatalogue;
    this.textCatalogueName = textCatalogueName;
    this.textTitle = textTitle;
    this.textTotalProducts = textTotalProducts;
    this.buttonResellNow = buttonResellNow;
    this.textDismiss = textDismiss;
  }
}
