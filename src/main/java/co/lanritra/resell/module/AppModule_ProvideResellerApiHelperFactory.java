/*
 * Lets the component bind the ResellerApiHelper interface to an implementation. get() takes a
 * ResellerApiHelperImpl from its provider and passes it through
 * AppModule.provideResellerApiHelper, so callers that ask for the interface receive what that
 * method returns.
 */
package co.lanritra.resell.module;

import co.lanritra.resell.repository.network.ResellerApiHelper;
import co.lanritra.resell.repository.network.ResellerApiHelperImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger's factory for AppModule.provideResellerApiHelper; AppModule is a Kotlin object, so its single
 * instance provides the value.
 */
public final class AppModule_ProvideResellerApiHelperFactory implements Factory<ResellerApiHelper> {
  /**
   * Asked on every get(), so each call gets whatever instance this provider's scope hands out.
   */
  private final Provider<ResellerApiHelperImpl> resellerApiHelperProvider;

  public AppModule_ProvideResellerApiHelperFactory(Provider<ResellerApiHelperImpl> resellerApiHelperProvider) {
    this.resellerApiHelperProvider = resellerApiHelperProvider;
  }

  @Override
  public ResellerApiHelper get() {
    return provideResellerApiHelper(resellerApiHelperProvider.get());
  }

  public static AppModule_ProvideResellerApiHelperFactory create(Provider<ResellerApiHelperImpl> resellerApiHelperProvider) {
    return new AppModule_ProvideResellerApiHelperFactory(resellerApiHelperProvider);
  }

  public static ResellerApiHelper provideResellerApiHelper(ResellerApiHelperImpl resellerApiHelper) {
    // Throws if the module returns null, so a caller never receives a null helper.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideResellerApiHelper(resellerApiHelper));
  }
}
