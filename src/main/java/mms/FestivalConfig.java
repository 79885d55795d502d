package mms;

/** Debug switch: whether festival content comes from the development server. */
public final class FestivalConfig {
    private static boolean devServer;

    private FestivalConfig() {
    }

    public static boolean isDevServer() {
        return devServer;
    }

    public static void setDevServer(boolean dev) {
        devServer = dev;
    }
}
