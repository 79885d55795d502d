/*
 * Checks that SmsContentProvider returns quick messages in insertion order, moves one to the front
 * through an updateorder URI, and deletes a row by the URI that insert returned. The provider is
 * registered with Robolectric under QuickMessageContract.AUTHORITY, so the application's resolver
 * reaches it.
 */
package com.torsazo.stream.sms;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mms.QuickMessageContract;

@RunWith(RobolectricTestRunner.class)
public class SmsContentProviderTest {

    /**
     * Queries only the quickmessage column with no selection and no sort order, so the list keeps
     * whatever order the provider returns. The cursor is closed once it is read.
     */
    private static List<String> texts(ContentResolver resolver) {
        List<String> texts = new ArrayList<>();
        Cursor cursor = resolver.query(QuickMessageContract.QuickMessageUris.CONTENT_URI,
                new String[]{"quickmessage"}, null, null, null);
        while (cursor.moveToNext()) {
            texts.add(cursor.getString(0));
        }
        cursor.close();
        return texts;
    }

    /**
     * Returns the row URI the provider hands back, which the test later uses both for the id and
     * for the delete.
     */
    private static Uri insert(ContentResolver resolver, String text) {
        ContentValues values = new ContentValues();
        values.put("quickmessage", text);
        return resolver.insert(QuickMessageContract.QuickMessageUris.CONTENT_URI, values);
    }

    @Test
    public void quickMessagesKeepTheirOrderAndOneMovesToTheFront() {
        Robolectric.setupContentProvider(SmsContentProvider.class, QuickMessageContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        insert(resolver, "On my way");
        insert(resolver, "Call you later");
        Uri third = insert(resolver, "OK");
        assertEquals(3, texts(resolver).size());
        assertEquals("[On my way, Call you later, OK]", texts(resolver).toString());

        // The id comes from the third row's URI, and the update URI is
        // CONTENT_URI/updateorder/<id>. The path carries everything needed, so the values passed
        // are empty.
        String id = QuickMessageContract.QuickMessageUris.getId(third);
        Uri moveToFront = QuickMessageContract.QuickMessageUris.CONTENT_URI.buildUpon()
                .appendPath("updateorder").appendPath(id).build();
        // One row is reported as changed; "OK" moves first while the other two keep their relative
        // order.
        assertEquals(1, resolver.update(moveToFront, new ContentValues(), null, null));
        assertEquals("[OK, On my way, Call you later]", texts(resolver).toString());

        // Deleting by the row URI removes only that row and leaves the order of the rest as it
        // was.
        assertEquals(1, resolver.delete(third, null, null));
        assertEquals("[On my way, Call you later]", texts(resolver).toString());
    }
}
