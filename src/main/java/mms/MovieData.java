/*
 * Films of a cinema answer, as plain fields with getters that return them unchanged.
 */
package mms;

/**
 * The films of a cinema answer.
 */
public class MovieData {
    /**
     * Stays null until filled from the answer; callers check before iterating.
     */
    public MovieItem[] items;

    /**
     * One film: its title, genre, actors, poster and page.
     */
    public static class MovieItem {
        public String title;
        public String genre;
        public String actors;
        public String imageUrl;
        public String url;

        public String getTitle() {
            return title;
        }

        public String getGenre() {
            return genre;
        }

        public String getActors() {
            return actors;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
