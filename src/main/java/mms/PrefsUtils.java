package mms;

/** The same preference access as {@link PreferenceHelper}, under the name the settings pages use. */
public class PrefsUtils extends PreferenceHelper {
}
