/*
 * Declares the hook a Dagger component implements to inject a MainActivity.
 */
package co.lanritra.resell.view;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
