/*
 * Hands the location to AddressFormatter.from and returns that formatter.
 */
package mms;

/** A place's address as one line (see {@link AddressFormatter}). */
public final class AddressResolver {
    private AddressResolver() {
    }

    public static AddressFormatter resolve(CurrentLocation location) {
        return AddressFormatter.from(location);
    }
}
