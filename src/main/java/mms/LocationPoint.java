package mms;

public class LocationPoint {
}
