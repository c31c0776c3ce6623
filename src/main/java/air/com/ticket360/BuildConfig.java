package air.com.ticket360;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "air.com.ticket360.Ticket360";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "releaseConfig";
  public static final int VERSION_CODE = 2000060;
  public static final String VERSION_NAME = "2.3.9";
  public static final String PLACES_API_KEY = "YOUR_PLACES_API_KEY";
}
