package mms;

public class CurrentLocation {
}
