package co.lanritra.resell.notification;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Adapts the assisted factory interface onto the plain factory, passing context and parameters
 * straight through.
 */
public final class NotificationUploadWorker_AssistedFactory_Impl implements NotificationUploadWorker_AssistedFactory {
  private final NotificationUploadWorker_Factory delegateFactory;

  NotificationUploadWorker_AssistedFactory_Impl(
      NotificationUploadWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public NotificationUploadWorker create(Context context, WorkerParameters parameters) {
    // Each call builds a new worker, pulling fresh dependencies from the providers.
    return delegateFactory.get(context, parameters);
  }

  public static Provider<NotificationUploadWorker_AssistedFactory> create(
      NotificationUploadWorker_Factory delegateFactory) {
    // Wraps a single instance, so every consumer of this provider shares one adapter.
    return InstanceFactory.create(new NotificationUploadWorker_AssistedFactory_Impl(delegateFactory));
  }
}
