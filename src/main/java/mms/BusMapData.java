package mms;

/**
 * A subway line answer: the lines, the first of which the map shows.
 */
public class BusMapData extends BusLine.BusLineSegment<TransportResponse.TransportInfo, TransportResponse> {
}
