package mms;

/**
 * A flight status answer: the flights found, each with its planned and actual times.
 */
public class FlightInfo {
    /**
     * Null unless filled; the flights are reached through its getItems.
     */
    public Payload payload;

    public static class Payload {
        public FlightSegment[] items;

        public FlightSegment[] getItems() {
            return items;
        }
    }

    public static class FlightSegment {
        public String airline;
        public String flightNumber;
        public String date;
        public String status;
        /**
         * Times and status are kept as the strings received; nothing here parses or checks their
         * format, so comparing planned with actual times is left to the reader.
         */
        public String plannedDepartureTime;
        public String actualDepartureTime;
        public String plannedArrivalTime;
        public String actualArrivalTime;
        public String departureStation;
        public String arrivalStation;

        public String getAirline() {
            return airline;
        }

        public String getFlightNumber() {
            return flightNumber;
        }

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }

        public String getPlannedDepartureTime() {
            return plannedDepartureTime;
        }

        public String getActualDepartureTime() {
            return actualDepartureTime;
        }

        public String getPlannedArrivalTime() {
            return plannedArrivalTime;
        }

        public String getActualArrivalTime() {
            return actualArrivalTime;
        }

        public String getDepartureStation() {
            return departureStation;
        }

        public String getArrivalStation() {
            return arrivalStation;
        }
    }
}
