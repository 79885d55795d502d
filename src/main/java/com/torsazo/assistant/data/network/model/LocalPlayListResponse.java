/*
 * Holds the reply that lists a speaker's offline playlists. Each UserDetailListBean pairs one
 * playlist with its resources and is Parcelable: it writes the playlist as a nested Parcelable and
 * the resources as a typed list, so a playlist can be handed on together with its tracks.
 * ResourceComparator orders those resources, downloaded ones first and then by name.
 */
package com.torsazo.assistant.data.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;
import java.util.List;

/**
 * The offline playlists kept on a speaker: one entry per playlist with its resources; errorCode 0
 * is success.
 */
public class LocalPlayListResponse {
    public int errorCode;
    public List<UserDetailListBean> userDetailList;

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public static class UserDetailListBean implements Parcelable {
        public UserPlaylistBean userPlaylist;
        public List<UserResourceListBean> userResourceList;

        public UserDetailListBean() {
        }

        /**
         * Reads in the order writeToParcel writes: the playlist first, then the list.
         * readParcelable needs the class loader to resolve the class name stored with the object.
         * createTypedArrayList uses the CREATOR directly, because writeTypedList stores no class
         * names. A list written as null comes back as null.
         */
        protected UserDetailListBean(Parcel in) {
            userPlaylist = in.readParcelable(UserPlaylistBean.class.getClassLoader());
            userResourceList = in.createTypedArrayList(UserResourceListBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable stores the class name with the playlist, and a null playlist
            // round-trips as null.
            dest.writeParcelable(userPlaylist, flags);
            // Writes the count, then a present/absent marker and each resource's own
            // writeToParcel, so null entries survive the trip.
            dest.writeTypedList(userResourceList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserDetailListBean> CREATOR = new Creator<UserDetailListBean>() {
            @Override
            public UserDetailListBean createFromParcel(Parcel in) {
                return new UserDetailListBean(in);
            }

            @Override
            public UserDetailListBean[] newArray(int size) {
                return new UserDetailListBean[size];
            }
        };

        /**
         * A playlist: its id, name, type (1 my uploads, 2 child songs, 3 fairy tales, 4 Chinese
         * classics, 5 English, 6 offline favourites) and number of resources.
         */
        public static class UserPlaylistBean implements Parcelable {
            public String playlistId;
            public String playlistName;
            public int playlistType;
            public int resourceCount;

            public UserPlaylistBean() {
            }

            protected UserPlaylistBean(Parcel in) {
                playlistId = in.readString();
                playlistName = in.readString();
                playlistType = in.readInt();
                resourceCount = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(playlistId);
                dest.writeString(playlistName);
                dest.writeInt(playlistType);
                dest.writeInt(resourceCount);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<UserPlaylistBean> CREATOR = new Creator<UserPlaylistBean>() {
                @Override
                public UserPlaylistBean createFromParcel(Parcel in) {
                    return new UserPlaylistBean(in);
                }

                @Override
                public UserPlaylistBean[] newArray(int size) {
                    return new UserPlaylistBean[size];
                }
            };
        }

        /**
         * One resource of a playlist: id, name, URL, length in seconds, download status (1 when
         * on the speaker) and whether it is a favourite (oldFavourite keeps the value before an
         * edit).
         */
        public static class UserResourceListBean implements Parcelable {
            public String resourceId;
            public String resourceName;
            public String resourceUrl;
            public int duration;
            public int downloadStatus;
            public boolean isFavorite;
            public boolean oldFavourite;

            public UserResourceListBean() {
            }

            protected UserResourceListBean(Parcel in) {
                resourceId = in.readString();
                resourceName = in.readString();
                resourceUrl = in.readString();
                duration = in.readInt();
                downloadStatus = in.readInt();
                // The booleans travel as one byte each, 1 for true and 0 for false, in the same
                // positions where writeToParcel puts them.
                isFavorite = in.readByte() != 0;
                oldFavourite = in.readByte() != 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(resourceId);
                dest.writeString(resourceName);
                dest.writeString(resourceUrl);
                dest.writeInt(duration);
                dest.writeInt(downloadStatus);
                dest.writeByte((byte) (isFavorite ? 1 : 0));
                dest.writeByte((byte) (oldFavourite ? 1 : 0));
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<UserResourceListBean> CREATOR = new Creator<UserResourceListBean>() {
                @Override
                public UserResourceListBean createFromParcel(Parcel in) {
                    return new UserResourceListBean(in);
                }

                @Override
                public UserResourceListBean[] newArray(int size) {
                    return new UserResourceListBean[size];
                }
            };

            /**
             * Resources on the speaker first, then by name.
             */
            public static class ResourceComparator implements Comparator<UserResourceListBean> {
                @Override
                public int compare(UserResourceListBean a, UserResourceListBean b) {
                    // Only downloadStatus 1 counts as being on the speaker; every other value
                    // falls into one group. When exactly one of the two is downloaded, it wins.
                    // For example, a with status 1 named "Zoo" against b with status 0 named
                    // "Apple" gives -1, so "Zoo" sorts first.
                    if ((a.downloadStatus == 1) != (b.downloadStatus == 1)) {
                        return a.downloadStatus == 1 ? -1 : 1;
                    }
                    // Null names are compared as "", so they sort before every named resource.
                    // String.compareTo goes by UTF-16 code units, so the order is case-sensitive
                    // and "B" comes before "a". Two downloaded tracks "Apple" and "Bear" give a
                    // negative result and keep that order.
                    String x = a.resourceName == null ? "" : a.resourceName;
                    String y = b.resourceName == null ? "" : b.resourceName;
                    return x.compareTo(y);
                }
            }
        }
    }
}
