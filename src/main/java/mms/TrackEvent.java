/*
 * A plain record of an event's name, id and the recommended tracks it concerns.
 */
package mms;

import java.util.List;

/**
 * A tracked event about the recommended tracks shown.
 */
public class TrackEvent {
    public String eventName;
    public String eventId;
    public List<MusicRecommendResponse.Track> tracks;
}
