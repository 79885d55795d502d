package mms;

/**
 * A bus station answer: the stations near the user.
 */
public class BusStationData extends BusLine.BusLineSegment<StationResponse.StationInfo, StationResponse> {
}
