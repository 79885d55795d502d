/*
 * Pairs the hotword with the effect; toString prints them like UserSettings{hotword=a,
 * ttsEffect=b}, with a missing value shown as null.
 */
package mms;

/** The voice settings kept for the account on the server: the hotword and the voice effect. */
public class UserSettings {
    public String hotword;
    public String ttsEffect;

    @Override
    public String toString() {
        return "UserSettings{hotword=" + hotword + ", ttsEffect=" + ttsEffect + "}";
    }
}
