package co.lanritra.resell;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "ordercom.catalog.to";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "ordercom";

  public static final int VERSION_CODE = 39;

  public static final String VERSION_NAME = "0.0.39";
}
