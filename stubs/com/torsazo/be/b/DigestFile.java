package com.torsazo.be.b;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the speech SDK's digest file helper: reads and writes the bytes of a small file.
 */
public class DigestFile {

    /**
     * The file's bytes, or null when it cannot be read.
     */
    public static byte[] read(String fileName) {
        File file = new File(fileName);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static void write(byte[] data, String fileName) {
        if (data == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            out.write(data);
        } catch (IOException e) {
            // the digest is only a hint: without it the next start compiles again
        }
    }
}
