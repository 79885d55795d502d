/*
 * Lists recipes, each with title, difficulty level, ingredient names, property strings, a picture
 * and a page address; the getters return the arrays themselves, not copies.
 */
package mms;

/**
 * The recipes of a recipe answer.
 */
public class RecipeData {
    /**
     * Stays null unless set, as no constructor or initializer fills it.
     */
    public Recipe[] items;

    /** One recipe: title, difficulty, ingredients, properties, picture and page. */
    public static class Recipe {
        public String title;
        public String level;
        public Source[] sources;
        public String[] properties;
        public String imageUrl;
        public String url;

        public String getTitle() {
            return title;
        }

        public String getLevel() {
            return level;
        }

        public Source[] getSources() {
            return sources;
        }

        public String[] getProperties() {
            return properties;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }

        /** An ingredient. */
        public static class Source {
            public String name;

            public String getName() {
                return name;
            }
        }
    }
}
