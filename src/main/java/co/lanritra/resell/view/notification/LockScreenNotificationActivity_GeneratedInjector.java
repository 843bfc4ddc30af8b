/*
 * Declares the single entry point for injecting a LockScreenNotificationActivity's members.
 */
package co.lanritra.resell.view.notification;

public interface LockScreenNotificationActivity_GeneratedInjector {
  void injectLockScreenNotificationActivity(LockScreenNotificationActivity lockScreenNotificationActivity);
}
