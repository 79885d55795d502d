/*
 * Plain data for a place. Every field is public, starts as null, and is neither filled nor checked
 * here.
 */
package mms;

/** A place: its point and address parts, and the name the user gave it (alias). */
public class CurrentLocation {
    public LocationPoint point;
    public String name;
    public String alias;
    public String address;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
}
