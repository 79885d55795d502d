/*
 * Stand-in for Gson's com.google.gson.Gson under the name the app's code calls it: an mms.cnb.
 */
package mms;

public class Gson extends cnb {
    public Gson() {
    }

    Gson(com.google.gson.Gson gson) {
        super(gson);
    }
}
