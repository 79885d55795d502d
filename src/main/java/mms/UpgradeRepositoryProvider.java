/*
 * Hands out a new UpgradeRepository on every call; none is cached.
 */
package mms;

public final class UpgradeRepositoryProvider {
    private UpgradeRepositoryProvider() {
    }

    public static UpgradeRepository get() {
        return new UpgradeRepository();
    }
}
