/*
 * Defines the content addresses of the quick messages: the collection URI under the authority, and
 * per-item URIs with the id appended as the last path segment.
 */
package mms;

import android.net.Uri;

/**
 * The quick messages (ready replies to an SMS) that SmsContentProvider serves.
 */
public class QuickMessageContract {
    public static final String AUTHORITY = "com.torsazo.stream.sms.quickmessages";

    public static class QuickMessageUris {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/quickmessages");

        public static Uri buildUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        public static String getId(Uri uri) {
            return uri.getLastPathSegment();
        }
    }
}
