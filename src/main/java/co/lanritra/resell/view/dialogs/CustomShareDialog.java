/*
 * Shows a dialog with no title bar, built from the custom_app_chooser_dialog layout, and exposes
 * its two image views as public fields. The fields are assigned in onCreate, so they stay null
 * until the dialog is first created.
 */
package co.lanritra.resell.view.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import co.lanritra.resell.R;

public class CustomShareDialog extends Dialog {

    public ImageView whatsAppBusiness;
    public ImageView whatsappApp;
    private String title;

    public CustomShareDialog(Activity activity){
        super(activity);
    }

    public CustomShareDialog(Activity activity, String title){
        super(activity);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws when a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_app_chooser_dialog);

        whatsAppBusiness = findViewById(R.id.image_wb);
        whatsappApp = findViewById(R.id.image_whatsapp);
        TextView titleTextView = findViewById(R.id.text_title);
        if(title != null && !title.isEmpty()){
            titleTextView.setText(title);
        }
    }
}
