/*
 * Holds a parsed horoscope answer as an array of per-sign Item records, whose public fields are
 * paired with getters that return them unchanged.
 */
package mms;

/**
 * The fortunes of a horoscope answer.
 */
public class ConstellationData {
    /**
     * One entry per sign the answer covers. This class neither fills nor checks the array.
     */
    public Item[] items;

    /** One sign's fortune: its dates, lucky number and colour, the texts and scores of each area. */
    public static class Item {
        public String name;
        public String startDate;
        public String endDate;
        /**
         * Kept as text like the other descriptive values, and not parsed to a number.
         */
        public String luckNumber;
        public String luckColor;
        /**
         * Text, unlike the float scores below, so any use of it as a number needs parsing first.
         */
        public String businessLuckScore;
        public String match;
        public String fullLuck;
        public String loveLuck;
        public String careerLuck;
        public String ventureLuck;
        public String healthLuck;
        public String comments;
        /**
         * Numeric scores. A value that is never assigned stays 0, the Java default for a float
         * field.
         */
        public float overallScore;
        public float wealthScore;
        public float workScore;
        /**
         * Text like businessLuckScore, although the neighbouring scores are floats, so code that
         * reads it as a number must parse it.
         */
        public String healthScore;
        public float loveScore;

        /**
         * The getters only read the public fields, so a field set directly is seen by its getter
         * at once.
         */
        public String getName() {
            return name;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getLuckNumber() {
            return luckNumber;
        }

        public String getLuckColor() {
            return luckColor;
        }

        public String getBusinessLuckScore() {
            return businessLuckScore;
        }

        public String getMatch() {
            return match;
        }

        public String getFullLuck() {
            return fullLuck;
        }

        public String getLoveLuck() {
            return loveLuck;
        }

        public String getCareerLuck() {
            return careerLuck;
        }

        public String getVentureLuck() {
            return ventureLuck;
        }

        public String getHealthLuck() {
            return healthLuck;
        }

        public String getComments() {
            return comments;
        }

        public float getOverallScore() {
            return overallScore;
        }

        public float getWealthScore() {
            return wealthScore;
        }

        public float getWorkScore() {
            return workScore;
        }

        public String getHealthScore() {
            return healthScore;
        }

        public float getLoveScore() {
            return loveScore;
        }
    }
}
