package mms;

import java.io.File;

/** File names. */
public final class FileUtils {

    private FileUtils() {
    }

    /** The name, or the name with a number, that no file of the folder has yet. */
    public static String getUniqueName(File dir, String name) {
        String unique = name;
        // Example: if photo and photo_1.jpg exist, photo_1 is rejected too, and the result is
        // photo_2.
        for (int i = 1; new File(dir, unique).exists() || new File(dir, unique + ".jpg").exists(); i++) {
            unique = name + "_" + i;
        }
        return unique;
    }
}
