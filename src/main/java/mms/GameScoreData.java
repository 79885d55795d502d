package mms;

/**
 * The games of a sports score answer.
 */
public class GameScoreData {
    /**
     * Nothing here creates the array, so it stays null unless filled.
     */
    public Game[] games;

    /**
     * One game: when it starts ("yyyy-MM-dd HH:mm"), its season type, both teams with logos and
     * points, and its status ("未开始" not started, "进行中" playing, "已结束" over). A row with
     * only a date is the header of that day's games.
     */
    public static class Game {
        public String date;
        public String seasonType;
        public String status;
        public String homeName;
        public String homeLogo;
        /**
         * Points are strings, not numbers; nothing here parses them.
         */
        public String homePoints;
        public String awayName;
        public String awayLogo;
        public String awayPoints;

        public String getDate() {
            return date;
        }

        public String getSeasonType() {
            return seasonType;
        }

        public String getStatus() {
            return status;
        }

        public String getHomeName() {
            return homeName;
        }

        public String getHomeLogo() {
            return homeLogo;
        }

        public String getHomePoints() {
            return homePoints;
        }

        public String getAwayName() {
            return awayName;
        }

        public String getAwayLogo() {
            return awayLogo;
        }

        public String getAwayPoints() {
            return awayPoints;
        }
    }
}
