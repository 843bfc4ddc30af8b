/*
 * Declares the hook a Dagger component implements to inject a ResellerMessagingService.
 */
package co.lanritra.resell.notification;

public interface ResellerMessagingService_GeneratedInjector {
  void injectResellerMessagingService(ResellerMessagingService resellerMessagingService);
}
