/*
 * Declares one method that injects fields into a ResellApplication instance.
 */
package co.lanritra.resell;

public interface ResellApplication_GeneratedInjector {
  void injectResellApplication(ResellApplication resellApplication);
}
