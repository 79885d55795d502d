package com.torsazo.assistant.data.network.model;

public class AuthListResponse {
    public static class OauthServiceInfoBean {
        public static class OauthInfoBean {
        }
    }
}
