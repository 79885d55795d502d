/*
 * Hands out random version-4 UUID strings as ids for newly created records.
 */
package mms;

import java.util.UUID;

/** Ids for new records (notes ...): random UUIDs. */
public final class IdGenerator {
    private IdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
