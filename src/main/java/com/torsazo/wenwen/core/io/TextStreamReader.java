/*
 * Reads an input stream to its end in 4 KB chunks and decodes the bytes as UTF-8. readText leaves
 * the stream open, so close must be called separately.
 */
package com.torsazo.wenwen.core.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole UTF-8 text stream.
 */
public class TextStreamReader {
    private final InputStream inputStream;

    public TextStreamReader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public String readText() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // The whole buffer is decoded in one go, so multi-byte characters split across chunk edges
        // come out whole.
        return out.toString("UTF-8");
    }

    public void close() throws IOException {
        inputStream.close();
    }
}
