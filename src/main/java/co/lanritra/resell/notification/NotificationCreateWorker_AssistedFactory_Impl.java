package co.lanritra.resell.notification;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Adapts the assisted factory interface onto the plain factory, passing context and parameters
 * straight through.
 */
public final class NotificationCreateWorker_AssistedFactory_Impl implements NotificationCreateWorker_AssistedFactory {
  private final NotificationCreateWorker_Factory delegateFactory;

  NotificationCreateWorker_AssistedFactory_Impl(
      NotificationCreateWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public NotificationCreateWorker create(Context context, WorkerParameters parameters) {
    // Each call builds a new worker; nothing is cached between runs.
    return delegateFactory.get(context, parameters);
  }

  /**
   * Wraps a single instance, so every consumer of this provider shares one adapter.
   */
  public static Provider<NotificationCreateWorker_AssistedFactory> create(
      NotificationCreateWorker_Factory delegateFactory) {
    return InstanceFactory.create(new NotificationCreateWorker_AssistedFactory_Impl(delegateFactory));
  }
}
