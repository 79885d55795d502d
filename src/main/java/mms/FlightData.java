package mms;

/**
 * The flights of a flight ticket answer.
 */
public class FlightData {
    /**
     * Nothing here creates the array, so it stays null unless it is filled.
     */
    public FlightItem[] items;

    /**
     * One flight: its number, date ("yyyy-MM-dd"), airports and booking page.
     */
    public static class FlightItem {
        public String flightNumber;
        public String date;
        public String departure;
        public String arrival;
        public String url;

        public String getFlightNumber() {
            return flightNumber;
        }

        public String getDate() {
            return date;
        }

        public String getDeparture() {
            return departure;
        }

        public String getArrival() {
            return arrival;
        }

        public String getUrl() {
            return url;
        }
    }
}
