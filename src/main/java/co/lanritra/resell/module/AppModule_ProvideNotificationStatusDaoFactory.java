/*
 * Lets the Dagger component get the notification-status DAO. get() asks the database provider for
 * a database and passes it to the module method. The static create and
 * provideNotificationStatusDao methods let the component build this factory, or call the module
 * directly, without an instance.
 */
package co.lanritra.resell.module;

import co.lanritra.resell.db.NotificationStatusDao;
import co.lanritra.resell.db.ResellAppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger's factory for AppModule.provideNotificationStatusDao; AppModule is a Kotlin object, so its single
 * instance provides the value.
 */
public final class AppModule_ProvideNotificationStatusDaoFactory implements Factory<NotificationStatusDao> {
  /**
   * Resolved on every get(). Whether each call sees the same database depends on how that provider
   * is scoped.
   */
  private final Provider<ResellAppDatabase> appDatabaseProvider;

  public AppModule_ProvideNotificationStatusDaoFactory(Provider<ResellAppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public NotificationStatusDao get() {
    return provideNotificationStatusDao(appDatabaseProvider.get());
  }

  public static AppModule_ProvideNotificationStatusDaoFactory create(Provider<ResellAppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideNotificationStatusDaoFactory(appDatabaseProvider);
  }

  public static NotificationStatusDao provideNotificationStatusDao(ResellAppDatabase appDatabase) {
    // Throws if the module returns null, so a DAO that reaches a caller is never null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNotificationStatusDao(appDatabase));
  }
}
