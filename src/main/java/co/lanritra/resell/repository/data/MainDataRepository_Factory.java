/*
 * Supplies MainDataRepository instances for Dagger, building each one from a ResellerApiHelper
 * taken from a provider. get asks the provider again on every call and always constructs a new
 * repository. Whether those repositories share one helper depends on the helper provider's scope.
 */
package co.lanritra.resell.repository.data;

import co.lanritra.resell.repository.network.ResellerApiHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainDataRepository_Factory implements Factory<MainDataRepository> {
  private final Provider<ResellerApiHelper> resellerApiHelperProvider;

  public MainDataRepository_Factory(Provider<ResellerApiHelper> resellerApiHelperProvider) {
    this.resellerApiHelperProvider = resellerApiHelperProvider;
  }

  @Override
  public MainDataRepository get() {
    return newInstance(resellerApiHelperProvider.get());
  }

  public static MainDataRepository_Factory create(
      Provider<ResellerApiHelper> resellerApiHelperProvider) {
    return new MainDataRepository_Factory(resellerApiHelperProvider);
  }

  public static MainDataRepository newInstance(ResellerApiHelper resellerApiHelper) {
    return new MainDataRepository(resellerApiHelper);
  }
}
