/*
 * Makes random UUID ids for items created on the phone, either in the standard dashed 36-character
 * form or with the four dashes stripped to leave 32 hex characters.
 */
package mms;

import java.util.UUID;

/**
 * New ids for items created on the phone.
 */
public final class IdUtils {

    private IdUtils() {
    }

    /** A random UUID string, e.g. "3f2b...-..." (36 characters). */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /** A random UUID without dashes (32 hex characters). */
    public static String generateId() {
        return generateUuid().replace("-", "");
    }
}
