/*
 * Lets the component supply the ResellNetworkAPIInterface. get() takes a Retrofit from its
 * provider and passes it to the module method, which builds the interface from it. The static
 * helpers let the component create this factory, or call the module without an instance.
 */
package co.lanritra.resell.module;

import co.lanritra.resell.repository.network.ResellNetworkAPIInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger's factory for AppModule.provideResellerNetworkAPIInterface; AppModule is a Kotlin object, so its single
 * instance provides the value.
 */
public final class AppModule_ProvideResellerNetworkAPIInterfaceFactory implements Factory<ResellNetworkAPIInterface> {
  /**
   * Read on every get(), so the API interface is built from whichever Retrofit this provider
   * yields.
   */
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideResellerNetworkAPIInterfaceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ResellNetworkAPIInterface get() {
    return provideResellerNetworkAPIInterface(retrofitProvider.get());
  }

  public static AppModule_ProvideResellerNetworkAPIInterfaceFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideResellerNetworkAPIInterfaceFactory(retrofitProvider);
  }

  public static ResellNetworkAPIInterface provideResellerNetworkAPIInterface(Retrofit retrofit) {
    // Throws if the module gives back null, so the component never hands out a null interface.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideResellerNetworkAPIInterface(retrofit));
  }
}
