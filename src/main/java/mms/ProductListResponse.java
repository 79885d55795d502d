/*
 * A read-only shape with private fields and getters only, so its values come from deserialisation.
 * The nested Product is a different class from the top-level Product.
 */
package mms;

import java.util.List;

/** The shop's product list. */
public class ProductListResponse {
    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }

    public static class Product {
        private String name;
        private String description;
        private String url;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }
    }
}
