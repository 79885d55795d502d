package mms;

/**
 * A sports score answer: the games, of which the card shows ten more at each "more"; offset is
 * how many are already shown beyond the first ten.
 */
public class GameScore extends BusLine.BusLineSegment<GameScore.Item, GameScore.Payload> {
    private int offset;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public static class Payload extends DataResponse<Item> {
    }

    /**
     * A game, or a day's header row that has only its time; the time is the game's date.
     */
    public static class Item extends GameScoreData.Game {
        public String getTime() {
            return date;
        }

        /**
         * Writes the same field getDate reads, so the two names always agree.
         */
        public void setTime(String time) {
            date = time;
        }
    }
}
