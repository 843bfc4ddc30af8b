/*
 * Sets the two repository fields of a LockScreenNotificationActivity under Dagger's
 * MembersInjector contract. The constructor, or create, keeps one Provider per dependency.
 * injectMembers pulls an instance from each Provider and passes it to a static setter that writes
 * the activity's field directly, so those fields must be visible to this package.
 */
package co.lanritra.resell.view.notification;

import co.lanritra.resell.db.NotificationStatusRepository;
import co.lanritra.resell.repository.data.MainDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LockScreenNotificationActivity_MembersInjector implements MembersInjector<LockScreenNotificationActivity> {
  private final Provider<MainDataRepository> mainDataRepositoryProvider;

  private final Provider<NotificationStatusRepository> notificationStatusRepositoryProvider;

  public LockScreenNotificationActivity_MembersInjector(
      Provider<MainDataRepository> mainDataRepositoryProvider,
      Provider<NotificationStatusRepository> notificationStatusRepositoryProvider) {
    this.mainDataRepositoryProvider = mainDataRepositoryProvider;
    this.notificationStatusRepositoryProvider = notificationStatusRepositoryProvider;
  }

  public static MembersInjector<LockScreenNotificationActivity> create(
      Provider<MainDataRepository> mainDataRepositoryProvider,
      Provider<NotificationStatusRepository> notificationStatusRepositoryProvider) {
    // Returns the injector typed as the MembersInjector interface.
    return new LockScreenNotificationActivity_MembersInjector(mainDataRepositoryProvider, notificationStatusRepositoryProvider);
  }

  @Override
  public void injectMembers(LockScreenNotificationActivity instance) {
    // Each call asks the providers anew, so whether the activity gets a shared or a fresh
    // repository depends on how those providers are scoped.
    injectMainDataRepository(instance, mainDataRepositoryProvider.get());
    injectNotificationStatusRepository(instance, notificationStatusRepositoryProvider.get());
  }

  /**
   * Static, so a single field can be set without building an injector.
   */
  public static void injectMainDataRepository(LockScreenNotificationActivity instance,
      MainDataRepository mainDataRepository) {
    instance.mainDataRepository = mainDataRepository;
  }

  public static void injectNotificationStatusRepository(LockScreenNotificationActivity instance,
      NotificationStatusRepository notificationStatusRepository) {
    instance.notificationStatusRepository = notificationStatusRepository;
  }
}
