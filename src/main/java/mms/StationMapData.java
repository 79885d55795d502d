package mms;

/**
 * A subway station answer: the stations, shown on a map.
 */
public class StationMapData extends BusLine.BusLineSegment<StationResponse.StationInfo, StationResponse> {
}
