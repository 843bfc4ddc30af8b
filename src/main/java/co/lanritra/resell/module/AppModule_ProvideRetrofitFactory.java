/*
 * Lets the component build Retrofit from two other bindings: the OkHttpClient and the base URL
 * string. get() resolves both providers and then calls the module method with them.
 */
package co.lanritra.resell.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Dagger's factory for AppModule.provideRetrofit; AppModule is a Kotlin object, so its single
 * instance provides the value.
 */
public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Supplies the String argument passed to provideRetrofit as its base URL.
   */
  private final Provider<String> BASE_URLProvider;

  public AppModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider, Provider<String> BASE_URLProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.BASE_URLProvider = BASE_URLProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before the base URL, matching the order of the module method's
    // arguments.
    return provideRetrofit(okHttpClientProvider.get(), BASE_URLProvider.get());
  }

  public static AppModule_ProvideRetrofitFactory create(Provider<OkHttpClient> okHttpClientProvider, Provider<String> BASE_URLProvider) {
    return new AppModule_ProvideRetrofitFactory(okHttpClientProvider, BASE_URLProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, String BASE_URL) {
    // A null result throws here, so a Retrofit that reaches a caller is never null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRetrofit(okHttpClient, BASE_URL));
  }
}
