/*
 * Hands out a new BandRepository on every call to create; nothing is cached.
 */
package mms;

public final class RepositoryFactory {
    private RepositoryFactory() {
    }

    public static BandRepository create() {
        return new BandRepository();
    }
}
