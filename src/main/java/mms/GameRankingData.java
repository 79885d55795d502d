package mms;

/**
 * The groups of a tournament standings answer.
 */
public class GameRankingData {
    public Team[] teams;

    /** A team's row, or the title row of a group. */
    public static class Team {
        public boolean groupTitle;
        public String groupName;
        public int ranking;
        public String teamName;
        public String logo;
        /**
         * Score and counts are ints, so a value that was never set reads as 0 rather than null.
         */
        public int score;
        public int goalsFor;
        public int goalsAgainst;
        public int winCount;
        public int lostCount;
        public int drawCount;
        /**
         * Page address of the row, kept as received.
         */
        public String url;

        public boolean isGroupTitle() {
            return groupTitle;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getRanking() {
            return ranking;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getLogo() {
            return logo;
        }

        public int getScore() {
            return score;
        }

        public int getGoalsFor() {
            return goalsFor;
        }

        public int getGoalsAgainst() {
            return goalsAgainst;
        }

        public int getWinCount() {
            return winCount;
        }

        public int getLostCount() {
            return lostCount;
        }

        public int getDrawCount() {
            return drawCount;
        }

        public String getUrl() {
            return url;
        }
    }
}
