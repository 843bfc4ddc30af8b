package co.lanritra.resell;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/** Environment as on a device: Robolectric's creates every public directory that it is asked for. */
@Implements(Environment.class)
public class DeviceEnvironment extends ShadowEnvironment {
  @Implementation
  protected static File getExternalStoragePublicDirectory(String type) {
    return new File(Environment.getExternalStorageDirectory(), type);
  }
}
