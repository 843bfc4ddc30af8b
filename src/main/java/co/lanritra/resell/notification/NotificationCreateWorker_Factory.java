/*
 * Builds NotificationCreateWorker objects from only a Context and WorkerParameters, with no
 * injected dependencies. get and create both lead to the static newInstance, so construction
 * happens in one place.
 */
package co.lanritra.resell.notification;

import android.content.Context;

import androidx.work.WorkerParameters;

public final class NotificationCreateWorker_Factory {
  public NotificationCreateWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams);
  }

  public static NotificationCreateWorker_Factory create() {
    return new NotificationCreateWorker_Factory();
  }

  public static NotificationCreateWorker newInstance(Context context, WorkerParameters workerParams) {
    return new NotificationCreateWorker(context, workerParams);
  }
}
