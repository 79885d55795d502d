/*
 * Part of the server stand-in (see StandInServer): what the stand-in answers to one request.
 */
package server;

import com.google.protobuf.MessageLite;

import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;

public final class Reply {
    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** The object as JSON, written as the app's converter writes it. */
    public static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8",
                new Gson().toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply proto(MessageLite message) {
        return new Reply(200, "application/x-protobuf", message.toByteArray());
    }

    public static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply audio(byte[] body) {
        return new Reply(200, "audio/mpeg", body);
    }

    /** An error status with its message. */
    public static Reply status(int status, String message) {
        return new Reply(status, "text/plain; charset=utf-8",
                message.getBytes(StandardCharsets.UTF_8));
    }
}
