/*
 * Lets the Dagger component get the app's Room database. get() asks the context provider for a
 * context and passes it to the module method. The static helpers let the component create this
 * factory, or call the module directly.
 */
package co.lanritra.resell.module;

import android.content.Context;

import co.lanritra.resell.db.ResellAppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger's factory for AppModule.provideResellAppDatabase; AppModule is a Kotlin object, so its single
 * instance provides the value.
 */
public final class AppModule_ProvideResellAppDatabaseFactory implements Factory<ResellAppDatabase> {
  /**
   * The component supplies this provider; get() reads it on every call.
   */
  private final Provider<Context> appContextProvider;

  public AppModule_ProvideResellAppDatabaseFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ResellAppDatabase get() {
    return provideResellAppDatabase(appContextProvider.get());
  }

  public static AppModule_ProvideResellAppDatabaseFactory create(Provider<Context> appContextProvider) {
    return new AppModule_ProvideResellAppDatabaseFactory(appContextProvider);
  }

  public static ResellAppDatabase provideResellAppDatabase(Context appContext) {
    // A null from the module fails here, at provision, rather than later at the point of use.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideResellAppDatabase(appContext));
  }
}
