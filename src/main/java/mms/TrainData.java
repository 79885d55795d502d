/*
 * A plain holder for a train answer: an array of trains whose public fields and matching getters
 * hold the parsed values.
 */
package mms;

/**
 * The trains of a train ticket answer.
 */
public class TrainData {
    /**
     * Has no default, so it stays null unless the parser fills it.
     */
    public TrainItem[] items;

    /**
     * One train: its number, date ("yyyy-MM-dd"), stations and booking page.
     */
    public static class TrainItem {
        public String trainNumber;
        public String date;
        public String departure;
        public String arrival;
        public String url;

        public String getTrainNumber() {
            return trainNumber;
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
