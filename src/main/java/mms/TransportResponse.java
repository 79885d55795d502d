/*
 * Wraps a DataResponse whose items are subway lines.
 */
package mms;

/**
 * The lines of a subway answer.
 */
public class TransportResponse extends DataResponse<TransportResponse.TransportInfo> {

    /**
     * Returns the inherited items array itself, not a copy, so changes to it show in the response.
     */
    public TransportInfo[] getStations() {
        return items;
    }

    /** One line, named as the map searches it. */
    public static class TransportInfo extends TransportData.Line {
        public String name;

        public String getName() {
            return name;
        }
    }
}
