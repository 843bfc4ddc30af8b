/*
 * Sets ResellApplication's workerFactory field from a provider, asking the provider again on each
 * injectMembers call.
 */
package co.lanritra.resell;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResellApplication_MembersInjector implements MembersInjector<ResellApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public ResellApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<ResellApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new ResellApplication_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(ResellApplication instance) {
    // Calling get() on each injection leaves it to the provider's own scoping whether the same
    // factory is reused.
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  /**
   * This is static so a component can set the field directly without building this injector; the
   * direct assignment needs workerFactory to be non-private.
   */
  public static void injectWorkerFactory(ResellApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
