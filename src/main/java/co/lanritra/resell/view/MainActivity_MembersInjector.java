/*
 * Injects a NotificationStatusRepository into an already-created MainActivity by writing its field
 * directly, so that field must be visible within this package. create and the constructor only
 * store the provider; nothing is fetched until injectMembers runs.
 */
package co.lanritra.resell.view;

import co.lanritra.resell.db.NotificationStatusRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<NotificationStatusRepository> notificationStatusRepositoryProvider;

  public MainActivity_MembersInjector(
      Provider<NotificationStatusRepository> notificationStatusRepositoryProvider) {
    this.notificationStatusRepositoryProvider = notificationStatusRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<NotificationStatusRepository> notificationStatusRepositoryProvider) {
    return new MainActivity_MembersInjector(notificationStatusRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Does one provider lookup per injection, so each activity instance receives whatever that
    // binding's scope hands out.
    injectNotificationStatusRepository(instance, notificationStatusRepositoryProvider.get());
  }

  public static void injectNotificationStatusRepository(MainActivity instance,
      NotificationStatusRepository notificationStatusRepository) {
    instance.notificationStatusRepository = notificationStatusRepository;
  }
}
