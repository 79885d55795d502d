/*
 * Holds the shop's reply: a status string and the list of products it returned.
 */
package mms;

import com.torsazo.assistant.community.data.Product;

import java.util.List;

/** The shop's answer with a list of products (coupons to buy with T-coins, or those bought). */
public class Result {
    public String status;
    public List<Product> data;
}
