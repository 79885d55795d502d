// Replacement for a helper of the bundled location SDK (not served by any registry): appends lines
// to a file (making its folder), lists a folder's files and deletes a file.
package putil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class FileOperate {

    public static boolean appendLines(File file, String[] lines) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true),
                Charset.forName("UTF-8"))) {
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
            return true;
        } catch (IOException e) {
            LogUtil.log("appendLines: " + e.getMessage());
            return false;
        }
    }

    /** The files (not folders) in dir, or null when dir is not a folder. */
    public static List<File> listFiles(File dir) {
        File[] entries = dir.listFiles();
        if (entries == null) {
            return null;
        }
        List<File> files = new ArrayList<>();
        for (File entry : entries) {
            if (entry.isFile()) {
                files.add(entry);
            }
        }
        return files;
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
