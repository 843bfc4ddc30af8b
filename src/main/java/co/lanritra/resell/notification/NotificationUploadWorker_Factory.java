/*
 * Builds NotificationUploadWorker objects by combining the two arguments WorkManager supplies with
 * a MainDataRepository and a NotificationStatusRepository taken from Dagger providers. The
 * providers are stored at construction and only read when get runs. The scope of those bindings
 * therefore decides whether separate workers share repository objects.
 */
package co.lanritra.resell.notification;

import android.content.Context;

import androidx.work.WorkerParameters;

import co.lanritra.resell.db.NotificationStatusRepository;
import co.lanritra.resell.repository.data.MainDataRepository;

import javax.inject.Provider;

public final class NotificationUploadWorker_Factory {
  private final Provider<MainDataRepository> mainDataRepositoryProvider;

  private final Provider<NotificationStatusRepository> notificationStatusRepositoryProvider;

  public NotificationUploadWorker_Factory(
      Provider<MainDataRepository> mainDataRepositoryProvider,
      Provider<NotificationStatusRepository> notificationStatusRepositoryProvider) {
    this.mainDataRepositoryProvider = mainDataRepositoryProvider;
    this.notificationStatusRepositoryProvider = notificationStatusRepositoryProvider;
  }

  /**
   * Runs once per worker creation and reads the providers in argument order: the main data
   * repository first, then the status repository.
   */
  public NotificationUploadWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams, mainDataRepositoryProvider.get(), notificationStatusRepositoryProvider.get());
  }

  public static NotificationUploadWorker_Factory create(
      Provider<MainDataRepository> mainDataRepositoryProvider,
      Provider<NotificationStatusRepository> notificationStatusRepositoryProvider) {
    return new NotificationUploadWorker_Factory(mainDataRepositoryProvider, notificationStatusRepositoryProvider);
  }

  /**
   * Static entry for callers that already hold both repositories; it skips the providers entirely.
   */
  public static NotificationUploadWorker newInstance(Context context, WorkerParameters workerParams,
      MainDataRepository mainDataRepository,
      NotificationStatusRepository notificationStatusRepository) {
    return new NotificationUploadWorker(context, workerParams, mainDataRepository, notificationStatusRepository);
  }
}
