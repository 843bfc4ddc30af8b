/*
 * Declares a Dagger assisted factory through which Hilt's WorkManager integration builds
 * NotificationCreateWorker instances.
 */
package co.lanritra.resell.notification;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface NotificationCreateWorker_AssistedFactory extends WorkerAssistedFactory<NotificationCreateWorker> {
}
