/*
 * Fills the repository fields of a ResellerMessagingService that Dagger did not construct itself.
 * injectMembers takes one MainDataRepository and one NotificationStatusRepository from the stored
 * providers and writes them straight into the instance's fields. Because of that direct write,
 * those fields must be visible within this package.
 */
package co.lanritra.resell.notification;

import co.lanritra.resell.db.NotificationStatusRepository;
import co.lanritra.resell.repository.data.MainDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResellerMessagingService_MembersInjector implements MembersInjector<ResellerMessagingService> {
  private final Provider<MainDataRepository> mainDataRepositoryProvider;

  private final Provider<NotificationStatusRepository> notificationStatusRepositoryProvider;

  public ResellerMessagingService_MembersInjector(
      Provider<MainDataRepository> mainDataRepositoryProvider,
      Provider<NotificationStatusRepository> notificationStatusRepositoryProvider) {
    this.mainDataRepositoryProvider = mainDataRepositoryProvider;
    this.notificationStatusRepositoryProvider = notificationStatusRepositoryProvider;
  }

  public static MembersInjector<ResellerMessagingService> create(
      Provider<MainDataRepository> mainDataRepositoryProvider,
      Provider<NotificationStatusRepository> notificationStatusRepositoryProvider) {
    return new ResellerMessagingService_MembersInjector(mainDataRepositoryProvider, notificationStatusRepositoryProvider);
  }

  @Override
  public void injectMembers(ResellerMessagingService instance) {
    injectMainDataRepository(instance, mainDataRepositoryProvider.get());
    injectNotificationStatusRepository(instance, notificationStatusRepositoryProvider.get());
  }

  /**
   * The static setters let a caller inject a single field with a value it already holds, without
   * going through the providers.
   */
  public static void injectMainDataRepository(ResellerMessagingService instance,
      MainDataRepository mainDataRepository) {
    instance.mainDataRepository = mainDataRepository;
  }

  public static void injectNotificationStatusRepository(ResellerMessagingService instance,
      NotificationStatusRepository notificationStatusRepository) {
    instance.notificationStatusRepository = notificationStatusRepository;
  }
}
