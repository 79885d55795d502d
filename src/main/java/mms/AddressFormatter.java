/*
 * getAddress returns location.address when it is non-empty. Otherwise it joins the province, city,
 * district, street and number with no separator. If none of those is set, it falls back to the
 * place name, then to "".
 */
package mms;

import android.text.TextUtils;

/** A place's address as one line: the address given, or else built from city down to number. */
public class AddressFormatter {
    private final CurrentLocation location;

    private AddressFormatter(CurrentLocation location) {
        this.location = location;
    }

    public static AddressFormatter from(CurrentLocation location) {
        return new AddressFormatter(location);
    }

    public String getAddress() {
        if (location == null) {
            return "";
        }
        if (!TextUtils.isEmpty(location.address)) {
            return location.address;
        }
        StringBuilder address = new StringBuilder();
        for (String part : new String[]{location.province, location.city, location.district,
                location.street, location.streetNumber}) {
            // A part already found in the text built so far is skipped. For example, province
            // "Shanghai", city "Shanghai" and district "Xuhui" give "ShanghaiXuhui". A part that
            // is only a substring of earlier text is skipped as well.
            if (!TextUtils.isEmpty(part) && address.indexOf(part) < 0) {
                address.append(part);
            }
        }
        return address.length() > 0 ? address.toString() : location.name == null ? "" : location.name;
    }
}
