/*
 * Declares a Dagger assisted factory through which Hilt's WorkManager integration builds
 * NotificationUploadWorker instances.
 */
package co.lanritra.resell.notification;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface NotificationUploadWorker_AssistedFactory extends WorkerAssistedFactory<NotificationUploadWorker> {
}
