package mms;

public class LocationManager {
}
