/*
 * Gives the application its Hilt singleton component and fills the application's @Inject fields
 * once, before any Application.onCreate work runs. The component manager keeps a supplier that
 * builds the component with this application as its context. generatedComponent asks the manager
 * for that component. hiltInternalInject casts the component to the application's injector and
 * hands it this instance.
 */
package co.lanritra.resell;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of the @HiltAndroidApp application, as the Hilt plugin would write it: builds the singleton
 * component with the application context and injects the application in onCreate.
 */
public abstract class Hilt_ResellApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Set before the inject call, so a second hiltInternalInject, from a subclass or a repeat of
   * onCreate, returns without injecting again.
   */
  private boolean injected = false;

  /**
   * The supplier only says how to build the component; the manager calls it when the component is
   * first asked for.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerResellApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_ResellApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes first, so fields such as ResellApplication.workerFactory are set before
    // super.onCreate and the subclass's own onCreate body run.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((ResellApplication_GeneratedInjector) generatedComponent()).injectResellApplication(UnsafeCasts.<ResellApplication>unsafeCast(this));
    }
  }
}
