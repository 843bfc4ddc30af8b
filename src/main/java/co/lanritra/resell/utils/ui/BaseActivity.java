/*
 * Base activity that sends an analytics event whenever any subclass is created.
 */
package co.lanritra.resell.utils.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import co.lanritra.resell.analytics.Analytics;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass returns the runtime subclass, so a subclass named MainActivity sends
        // "start_mainactivity" with an empty JSON payload.
        Analytics.getInstance().sendEvent("start_" + getClass().getSimpleName().toLowerCase(), new JSONObject());
    }


}
