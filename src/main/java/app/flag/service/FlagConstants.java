package app.flag.service;

/**
 * FlagServiceBinder triggers initialization of this class before boolean lookups.
 */
public class FlagConstants {

    public static final int DEFAULT_VALUE;

    // Not a compile-time constant, so reading it initializes the class.
    static {
        DEFAULT_VALUE = 0;
        FlagConstants.class.getClassLoader();
    }
}
