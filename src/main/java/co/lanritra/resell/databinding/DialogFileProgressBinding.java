/*
 * Keeps typed references to six views of the file-progress dialog: three text lines, a progress
 * bar, a numbers label and a cancel label. The concrete subclass looks each view up by id and
 * passes it in. The fields are final, so each reference is fixed once the constructor has run.
 */
package co.lanritra.resell.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/dialog_file_progress: the views that the code reads, by their ids.
 */
public abstract class DialogFileProgressBinding extends ViewDataBinding {
  @NonNull
  public final TextView textSharingProducts;

  @NonNull
  public final TextView textPreparingImage;

  @NonNull
  public final ProgressBar progressBarDownload;

  @NonNull
  public final TextView textProgressNumbers;

  @NonNull
  public final TextView textProgressPercent;

  @NonNull
  public final TextView textCancelProgress;

  /**
   * The parameters arrive in the order the subclass passes them, and five of them share the type
   * TextView. Reordering them here without also reordering the subclass's lookups still compiles,
   * but fills these fields with the wrong views.
   */
  protected DialogFileProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textSharingProducts,
      TextView textPreparingImage,
      ProgressBar progressBarDownload,
      TextView textProgressNumbers,
      TextView textProgressPercent,
      TextView textCancelProgress) {
    // The local field count is the number of observable fields that the base class tracks; the
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.textSharingProducts = textSharingProducts;
    this.textPreparingImage = textPreparingImage;
    this.progressBarDownload = progressBarDownload;
    this.textProgressNumbers = textProgressNumbers;
    this.textProgressPercent = textProgressPercent;
    this.textCancelProgress = textCancelProgress;
  }
}
