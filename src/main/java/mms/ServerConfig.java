/*
 * Static flags that stay false until some code sets them.
 */
package mms;

/** Debug switches: whether the speech engine uses its development servers. */
public final class ServerConfig {
    public static boolean useDevServer;
    public static boolean useTtsDevServer;

    private ServerConfig() {
    }
}
