/*
 * The card's map picture and its address list, read from JSON. getAddress finds one address by its
 * key.
 */
package mms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The stream card with the way home and to work: a map picture and the two kept addresses. */
public class AddressCardItem extends Card {
    @SerializedName("image_url")
    public String imageUrl;
    public List<Address> addresses;

    /** The address kept under this key ("home" or "company"), or null. */
    public Address getAddress(String key) {
        // Null entries are skipped, and the first address whose key matches wins.
        if (addresses != null) {
            for (Address address : addresses) {
                if (address != null && key.equals(address.key)) {
                    return address;
                }
            }
        }
        return null;
    }

    /**
     * Serializable, so an address can be put into an Intent or a Bundle.
     */
    public static class Address implements java.io.Serializable {
        public String key;
        public String title;
        /** Metres from here, as text. */
        public String distance;
        /** Seconds on the way, as text. */
        @SerializedName("travel_time")
        public String travelTime;
        /** Where the address was set ("from" of the address screen). */
        public String from;
    }
}
