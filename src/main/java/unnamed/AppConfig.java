package unnamed;

/**
 * Settings that ATCMidlet reads from the JAD at start.
 */
public final class AppConfig {

    public static String smid;
    public static String stats;
    public static String iof;
    public static int appId;

    private AppConfig() {
    }
}
