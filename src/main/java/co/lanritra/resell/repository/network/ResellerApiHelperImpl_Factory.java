/*
 * Supplies ResellerApiHelperImpl instances, building each one from a ResellNetworkAPIInterface
 * taken from a provider. get reads the provider on every call and always constructs a new helper.
 * Whether those helpers share one network interface depends on that provider's scope. create and
 * the constructor do the same thing, so either one can build the factory.
 */
package co.lanritra.resell.repository.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResellerApiHelperImpl_Factory implements Factory<ResellerApiHelperImpl> {
  private final Provider<ResellNetworkAPIInterface> resellNetworkAPIInterfaceProvider;

  public ResellerApiHelperImpl_Factory(
      Provider<ResellNetworkAPIInterface> resellNetworkAPIInterfaceProvider) {
    this.resellNetworkAPIInterfaceProvider = resellNetworkAPIInterfaceProvider;
  }

  @Override
  public ResellerApiHelperImpl get() {
    return newInstance(resellNetworkAPIInterfaceProvider.get());
  }

  public static ResellerApiHelperImpl_Factory create(
      Provider<ResellNetworkAPIInterface> resellNetworkAPIInterfaceProvider) {
    return new ResellerApiHelperImpl_Factory(resellNetworkAPIInterfaceProvider);
  }

  public static ResellerApiHelperImpl newInstance(
      ResellNetworkAPIInterface resellNetworkAPIInterface) {
    return new ResellerApiHelperImpl(resellNetworkAPIInterface);
  }
}
