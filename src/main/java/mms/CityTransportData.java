/*
 * Names a DataResponse of lines, each a TransportData.Line with nothing added.
 */
package mms;

/**
 * The lines of a bus line answer.
 */
public class CityTransportData extends DataResponse<CityTransportData.Entry> {

    public static class Entry extends TransportData.Line {
    }
}
