/*
 * Supplies MainViewModel instances built from a MainDataRepository and the Application. Both
 * dependencies come from providers stored at construction. Each get call builds a new view model,
 * so any reuse across calls is up to whoever calls get.
 */
package co.lanritra.resell.view;

import android.app.Application;

import co.lanritra.resell.repository.data.MainDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<MainDataRepository> mainDataRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public MainViewModel_Factory(Provider<MainDataRepository> mainDataRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.mainDataRepositoryProvider = mainDataRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MainViewModel get() {
    // Fetches the repository before the application, matching the constructor's argument order.
    return newInstance(mainDataRepositoryProvider.get(), applicationProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<MainDataRepository> mainDataRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new MainViewModel_Factory(mainDataRepositoryProvider, applicationProvider);
  }

  public static MainViewModel newInstance(MainDataRepository mainDataRepository,
      Application application) {
    return new MainViewModel(mainDataRepository, application);
  }
}
