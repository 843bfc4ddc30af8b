/*
 * Holds one message that Gson reads from a "message" JSON field. getMessage returns null when that
 * field was absent.
 */
package co.lanritra.resell.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

public class NotificationModel {

    @Expose
    @SerializedName("message")
    private Message message;

    @Nullable
    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
