/*
 * Injects the messaging service's @Inject fields through Hilt once, at the start of onCreate,
 * before FirebaseMessagingService's own setup runs. The service component manager is created on
 * first use and then reused. generatedComponent reads the component from that manager, and inject
 * casts the component to the service's injector and applies it to this instance.
 */
package co.lanritra.resell.notification;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of the @AndroidEntryPoint messaging service, as the Hilt plugin would write it: injects the
 * repositories in onCreate, before the host hands it any message.
 */
public abstract class Hilt_ResellerMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so a thread that sees it non-null also sees the fully built manager.
   */
  private volatile ServiceComponentManager componentManager;

  /**
   * Guards creation, so two threads racing into componentManager create only one manager.
   */
  private final Object componentManagerLock = new Object();

  /**
   * Set before the inject call, so a repeat of inject returns without injecting twice.
   */
  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes first, so the fields are already set when FirebaseMessagingService.onCreate
    // runs.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // The second null check inside the lock catches a manager that another thread created while
    // this one waited for the lock.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ResellerMessagingService_GeneratedInjector) this.generatedComponent()).injectResellerMessagingService(UnsafeCasts.<ResellerMessagingService>unsafeCast(this));
    }
  }
}
