/*
 * A plain holder for train results. Each TrainInfo holds its stations, times and duration as
 * strings, two station flags and a seat list, all with getters.
 */
package mms;

/**
 * The trains of a train answer.
 */
public class TrainResponse {
    public TrainInfo[] items;

    /** One train: stations, times, duration, seats and booking page. */
    public static class TrainInfo {
        public String fromStation;
        public String toStation;
        public String fromTime;
        public String toTime;
        public String duration;
        public String transferInfo;
        public boolean startStation;
        public boolean terminalStation;
        /**
         * Has no default, so it is null when the answer gives no seats.
         */
        public SeatInfo[] seats;
        public String detailUrl;

        public String getFromStation() {
            return fromStation;
        }

        public String getToStation() {
            return toStation;
        }

        public String getFromTime() {
            return fromTime;
        }

        public String getToTime() {
            return toTime;
        }

        public String getDuration() {
            return duration;
        }

        public String getTransferInfo() {
            return transferInfo;
        }

        public boolean isStartStation() {
            return startStation;
        }

        public boolean isTerminalStation() {
            return terminalStation;
        }

        public SeatInfo[] getSeats() {
            return seats;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }

    /** One class of seat: its type, price text and tickets left. */
    public static class SeatInfo {
        public String seatType;
        /**
         * Kept as text, so any formatting of the price comes from the server.
         */
        public String price;
        /**
         * Zero when the answer omits it, since int fields default to 0.
         */
        public int ticketCount;

        public String getSeatType() {
            return seatType;
        }

        public String getPrice() {
            return price;
        }

        public int getTicketCount() {
            return ticketCount;
        }
    }
}
