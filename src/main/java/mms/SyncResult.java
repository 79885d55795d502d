/*
 * Holds only a status string from the server.
 */
package mms;

/** The server's answer to a profile sync. */
public class SyncResult {
    public String status;
}
