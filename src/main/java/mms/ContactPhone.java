/*
 * Plain data for one number row. ContactManager sets every field except showContact, which stays
 * false until a caller sets it.
 */
package mms;

/**
 * One phone number of a contact: the number, its ContactsContract type, the contact's name, and
 * its index among that contact's numbers (showContact marks rows that show the name).
 */
public class ContactPhone {
    public String name;
    public String number;
    public int type;
    public int numberIndex;
    public boolean showContact;
}
