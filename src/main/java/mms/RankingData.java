/*
 * Holds the rows of a standings table; each Team carries its rank as a number, while the counts
 * and points stay strings as sent, plus a logo and a page address.
 */
package mms;

/**
 * The table of a league standings answer.
 */
public class RankingData {
    public Team[] teams;

    /** One team's row. */
    public static class Team {
        /**
         * The only numeric field; wins, draws, losses, goals and points are kept as text, so
         * sorting or summing them needs parsing first.
         */
        public int ranking;
        public String teamName;
        public String logoUrl;
        public String wins;
        public String draws;
        public String losses;
        public String goals;
        public String points;
        public String pageUrl;

        public int getRanking() {
            return ranking;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getWins() {
            return wins;
        }

        public String getDraws() {
            return draws;
        }

        public String getLosses() {
            return losses;
        }

        public String getGoals() {
            return goals;
        }

        public String getPoints() {
            return points;
        }

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
