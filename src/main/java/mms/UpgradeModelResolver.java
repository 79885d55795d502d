/*
 * Appends -test to the model unless release is true; for example resolve("X1", false) gives
 * "X1-test".
 */
package mms;

/** The model the band server is asked about: a test build asks for the model's test firmware. */
public final class UpgradeModelResolver {
    private UpgradeModelResolver() {
    }

    public static String resolve(String modelNumber, boolean release) {
        return release ? modelNumber : modelNumber + "-test";
    }
}
