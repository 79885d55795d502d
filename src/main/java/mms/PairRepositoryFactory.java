/*
 * Returns a new PairRepository on every call; no instance is shared.
 */
package mms;

public final class PairRepositoryFactory {
    private PairRepositoryFactory() {
    }

    public static PairRepository getPairRepository() {
        return new PairRepository();
    }
}
