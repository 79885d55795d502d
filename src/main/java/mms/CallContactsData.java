/*
 * Holds the names to call as a public array with a getter.
 */
package mms;

/**
 * A call request: the names the user asked to call.
 */
public class CallContactsData {
    public String[] names;

    public String[] getNames() {
        return names;
    }
}
