/*
 * A plain bean whose name and number are null and whose type is 0 until their setters run.
 */
package com.torsazo.wenwen.core.entity.contacts;

/**
 * One phone number of the address book: the person's name, the number and its type (a
 * ContactsContract Phone.TYPE_* value).
 */
public class Contact {
    private String name;
    private String number;
    private int phone_type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getPhone_type() {
        return phone_type;
    }

    public void setPhone_type(int phone_type) {
        this.phone_type = phone_type;
    }
}
