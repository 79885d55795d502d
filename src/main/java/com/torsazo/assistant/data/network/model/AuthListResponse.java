/*
 * Holds the service list reply in three levels: the response, groups with a title, and services
 * inside each group. Only the service class is Parcelable, so one service at a time can be handed
 * to another component. The groups and the response itself can't be put in a Parcel.
 */
package com.torsazo.assistant.data.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.Gson;

/** The services the account can authorise, in groups; errCode 0 is success. */
public class AuthListResponse {
    public int errCode;
    public String errMsg;
    public List<OauthServiceInfoBean> oauthServiceInfo;

    /** A group of services under one title. */
    public static class OauthServiceInfoBean {
        public String title;
        public List<OauthInfoBean> oauthInfo;

        /** One service and the account's authorisation of it. Parcels as its JSON. */
        public static class OauthInfoBean implements Parcelable {
            public String type;
            public String name;
            public String title;
            public String iconUrl;
            public boolean needAuth;
            public boolean authorized;
            public boolean bound;
            public boolean enabled;
            public String bindUrl;
            public String unbindId;
            /** The lowest app version code that shows it. */
            public int minVersion;
            public PromotionInfo promotionInfo;

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the service, with its nested promotionInfo, as one Gson JSON string, and
             * CREATOR rebuilds it. So PromotionInfo needs no Parcelable code of its own.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(new Gson().toJson(this));
            }

            public static final Creator<OauthInfoBean> CREATOR = new Creator<OauthInfoBean>() {
                @Override
                public OauthInfoBean createFromParcel(Parcel in) {
                    return new Gson().fromJson(in.readString(), OauthInfoBean.class);
                }

                @Override
                public OauthInfoBean[] newArray(int size) {
                    return new OauthInfoBean[size];
                }
            };

            public static class PromotionInfo {
                public String url;
            }
        }
    }
}
