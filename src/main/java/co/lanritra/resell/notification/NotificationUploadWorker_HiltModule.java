/*
 * Adds NotificationUploadWorker's assisted factory to a singleton-scoped map of worker factories,
 * keyed by the worker's fully qualified class name. That key string must match the worker's class
 * name, because the worker factory finds entries by class-name lookup.
 */
package co.lanritra.resell.notification;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@InstallIn(SingletonComponent.class)
public interface NotificationUploadWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("co.lanritra.resell.notification.NotificationUploadWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      NotificationUploadWorker_AssistedFactory factory);
}
