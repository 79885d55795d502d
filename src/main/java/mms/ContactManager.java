/*
 * Keeps one app-wide instance that queries the contacts provider's phone rows by partial display
 * name. It folds those rows into Contact objects, each holding its ContactPhone entries. Without
 * permission to read contacts, the query's SecurityException is logged and an empty list comes
 * back.
 */
package mms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks contacts up in the phone's address book.
 */
public class ContactManager {
    private static ContactManager instance;

    private final Context context;

    private ContactManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context wins. Only its application context is stored, so an activity
     * passed here is not retained.
     */
    public static synchronized ContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactManager(context);
        }
        return instance;
    }

    /**
     * The contacts whose display name contains the given name, each with its numbers, in the
     * order the address book lists them; empty when none matches or contacts cannot be read.
     */
    public List<Contact> findByName(String name) {
        // LinkedHashMap keeps the provider's row order and merges rows by display name, so two
        // contacts with the same name become one Contact. Example: rows ("Li Lei", 123) and ("Li
        // Lei", 456) give one Contact whose phones have numberIndex 0 and 1.
        Map<String, Contact> contacts = new LinkedHashMap<>();
        if (name == null || name.isEmpty()) {
            return new ArrayList<>();
        }
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE};
        // The name goes in as a bound argument wrapped in %, so it matches anywhere in the display
        // name. Try-with-resources closes the cursor, and a null cursor simply skips the loop.
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?",
                new String[]{"%" + name + "%"}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String displayName = cursor.getString(0);
                Contact contact = contacts.get(displayName);
                if (contact == null) {
                    contact = new Contact();
                    contact.name = displayName;
                    contact.phones = new ArrayList<>();
                    contacts.put(displayName, contact);
                }
                ContactPhone phone = new ContactPhone();
                phone.name = displayName;
                phone.number = cursor.getString(1);
                phone.type = cursor.getInt(2);
                // The phone's position in its contact's list, counted from 0 and taken before the
                // phone is added.
                phone.numberIndex = contact.phones.size();
                contact.phones.add(phone);
            }
        } catch (SecurityException e) {
            Logger.w("ContactManager", "cannot read contacts", e);
        }
        return new ArrayList<>(contacts.values());
    }
}
