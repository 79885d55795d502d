// Stand-in for the bundled location SDK's record cipher (not served by any registry; its key and
// cipher belong to the SDK maker's server). With no key here, encrypt always fails, so the
// collector keeps its records as they are.
package pcoll;

import java.security.GeneralSecurityException;

public class FastCrypto {

    public static String encrypt(String text) throws GeneralSecurityException {
        throw new GeneralSecurityException("no record key");
    }
}
