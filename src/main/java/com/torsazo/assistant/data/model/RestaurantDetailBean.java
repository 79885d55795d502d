/*
 * Gson fills this from a restaurant-detail JSON reply. @SerializedName ties each snake_case key to
 * its field, and nested objects become Coupon and Comment. Any key missing from the reply leaves
 * its field at null, 0 or false, and no method here checks or converts values.
 */
package com.torsazo.assistant.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * A restaurant's page: name, rating, prices and tags, where it is (AMap and Baidu coordinates),
 * opening time, dishes, offers, how to book, and the reviews.
 */
public class RestaurantDetailBean {
    public String name;
    public float rating;
    @SerializedName("rating_count")
    public int ratingCount;
    @SerializedName("dp_category")
    public String dpCategory;
    public String price;
    @SerializedName("main_tag")
    public String mainTag;
    public String address;
    public String phone;
    @SerializedName("opening_time")
    public String openingTime;
    /**
     * The ali and baidu pairs give the same place in two coordinate systems. Keep each lat with
     * its own lng, and use the pair that matches the map being drawn.
     */
    @SerializedName("ali_lat")
    public double aliLat;
    @SerializedName("ali_lng")
    public double aliLng;
    @SerializedName("baidu_lat")
    public double baiduLat;
    @SerializedName("baidu_lng")
    public double baiduLng;
    /** Comma-separated: "wifi", "parking", "takeaway", "bankcard". */
    public String specialties;
    /** Comma-separated dish names. */
    @SerializedName("popular_dishes")
    public String popularDishes;
    public String source;
    @SerializedName("photo_url")
    public String photoUrl;
    @SerializedName("detail_url")
    public String detailUrl;
    @SerializedName("has_online_reservation")
    public boolean hasOnlineReservation;
    @SerializedName("online_reservation_url")
    public String onlineReservationUrl;
    /**
     * Null when the reply has no coupon object.
     */
    public Coupon coupon;
    @SerializedName("has_shanhui")
    public boolean hasShanhui;
    @SerializedName("shanhui_title")
    public String shanhuiTitle;
    /**
     * Null, not empty, when the reply has no comments array.
     */
    public List<Comment> comments;

    public static class Coupon {
        public String title;
        public String url;
    }

    public static class Comment {
        public String name;
        public String time;
        public String content;
        public float rating;
    }
}
