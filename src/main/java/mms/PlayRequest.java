/*
 * Plain fields of one play command. type decides whether the resource arrays or the playlist id
 * and type are used.
 */
package mms;

/**
 * What a speaker should play from a local playlist: type 1 plays the given resources, type 2 the
 * whole playlist.
 */
public class PlayRequest {
    public int type;
    public String playlistId;
    public int playlistType;
    public String[] resourceIds;
    public String[] resourceUrls;
}
