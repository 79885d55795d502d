/*
 * Groups one address-book name with its list of numbers. ContactManager fills both fields,
 * creating one Contact per distinct display name.
 */
package mms;

import java.util.List;

/**
 * A contact of the phone's address book with its phone numbers.
 */
public class Contact {
    public String name;
    public List<ContactPhone> phones;
}
