/*
 * Stand-in for Gson's com.google.gson.GsonBuilder under the name the app's code calls it: an
 * mms.cnc.
 */
package mms;

public class GsonBuilder extends cnc {
}
