/*
 * Builds the full-screen notification binding by finding its eight views under the root by id. It
 * then reports that there is nothing to bind, because the layout declares no variables or
 * expressions.
 */
package co.lanritra.resell.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import co.lanritra.resell.R;

/**
 * The layout has no variables or expressions, so there is nothing to bind after the views are found.
 */
public class NotificationFullScreenBindingImpl extends NotificationFullScreenBinding {
  public NotificationFullScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The lookups follow the superclass constructor's parameter order: the logo, the company name,
    // the catalogue image and name, the title, the product count, the button and the dismiss
    // label.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.image_company_logo),
        root.findViewById(R.id.text_company_name),
        root.findViewById(R.id.image_catalogue),
        root.findViewById(R.id.text_catalogue_name),
        root.findViewById(R.id.text_title),
        root.findViewById(R.id.text_total_products),
        root.findViewById(R.id.button_resell_now),
        root.findViewById(R.id.text_dismiss));
    // Tags the root with this binding, so the data binding library can find the binding again from
    // the root view.
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, so executePendingBindings does nothing.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // False tells the caller that this layout has no variable with the given id.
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
