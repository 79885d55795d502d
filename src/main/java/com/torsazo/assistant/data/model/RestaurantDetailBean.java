package com.torsazo.assistant.data.model;

import java.util.List;

import mms.cns;

/**
 * A restaurant's page: name, rating, prices and tags, where it is (AMap and Baidu coordinates),
 * opening time, dishes, offers, how to book, and the reviews.
 */
public class RestaurantDetailBean {
    public String name;
    public float rating;
    @cns(a = "rating_count")
    public int ratingCount;
    @cns(a = "dp_category")
    public String dpCategory;
    public String price;
    @cns(a = "main_tag")
    public String mainTag;
    public String address;
    public String phone;
    @cns(a = "opening_time")
    public String openingTime;
    @cns(a = "ali_lat")
    public double aliLat;
    @cns(a = "ali_lng")
    public double aliLng;
    @cns(a = "baidu_lat")
    public double baiduLat;
    @cns(a = "baidu_lng")
    public double baiduLng;
    /** Comma-separated: "wifi", "parking", "takeaway", "bankcard". */
    public String specialties;
    /** Comma-separated dish names. */
    @cns(a = "popular_dishes")
    public String popularDishes;
    public String source;
    @cns(a = "photo_url")
    public String photoUrl;
    @cns(a = "detail_url")
    public String detailUrl;
    @cns(a = "has_online_reservation")
    public boolean hasOnlineReservation;
    @cns(a = "online_reservation_url")
    public String onlineReservationUrl;
    public Coupon coupon;
    @cns(a = "has_shanhui")
    public boolean hasShanhui;
    @cns(a = "shanhui_title")
    public String shanhuiTitle;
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
