/*
 * Builds the file-progress dialog binding by finding each view under the root by id. It then
 * reports that there is nothing to bind: no variables are accepted, no bindings are ever pending,
 * and executeBindings does nothing.
 */
package co.lanritra.resell.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import co.lanritra.resell.R;

/**
 * The layout has no variables or expressions, so there is nothing to bind after the views are found.
 */
public class DialogFileProgressBindingImpl extends DialogFileProgressBinding {
  public DialogFileProgressBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The lookups follow the superclass constructor's parameter order, so the
    // text_sharing_products view lands in textSharingProducts and so on down the list.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.text_sharing_products),
        root.findViewById(R.id.text_preparing_image),
        root.findViewById(R.id.progress_bar_download),
        root.findViewById(R.id.text_progress_numbers),
        root.findViewById(R.id.text_progress_percent),
        root.findViewById(R.id.text_cancel_progress));
    // Tags the root with this binding, so the data binding library can later find the binding
    // again from the root view.
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, so executePendingBindings has no work to do for this layout.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // False tells the caller that no variable with this id exists here.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
