/*
 * Holds the shapes of deserialized trip answers: Item is one trip entry, and its type bound lets
 * subclasses add fields, while Line is one city line. Every value is kept as the text the answer
 * carries, with no parsing of times, durations or prices. Each getter returns its field as it
 * stands, null unless set.
 */
package mms;

/**
 * A trip answer (flights, trains, city lines): its entries, each a trip between two places.
 */
public class TransportData<Entry extends TransportData.Item> extends BusLine.BusLineSegment<Entry, DataResponse<Entry>> {

    /** One trip: where from and to, when, how long and for how much. */
    public static class Item {
        /**
         * className is a field of the answer and has nothing to do with Java class names.
         */
        public String name;
        public String className;
        public String fromCity;
        public String toCity;
        public String fromStation;
        public String toStation;
        public String fromTime;
        public String toTime;
        public String date;
        public String duration;
        public String priceInfo;
        public String discountInfo;
        public String transferInfo;
        public String url;

        public String getName() {
            return name;
        }

        public String getClassName() {
            return className;
        }

        public String getFromCity() {
            return fromCity;
        }

        public String getToCity() {
            return toCity;
        }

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

        public String getDate() {
            return date;
        }

        public String getDuration() {
            return duration;
        }

        public String getPriceInfo() {
            return priceInfo;
        }

        public String getDiscountInfo() {
            return discountInfo;
        }

        public String getTransferInfo() {
            return transferInfo;
        }

        public String getUrl() {
            return url;
        }
    }

    /** One city line: its title, first and last stop, first and last run, and fare. */
    public static class Line {
        /**
         * TransportResponse.TransportInfo inherits these six fields, so renaming one here renames
         * it there too.
         */
        public String title;
        public String start;
        public String end;
        public String startTime;
        public String endTime;
        public String price;

        /**
         * Like Item's getters, these return the raw fields.
         */
        public String getTitle() {
            return title;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getPrice() {
            return price;
        }
    }
}
