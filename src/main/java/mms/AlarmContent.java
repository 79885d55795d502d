package mms;

public class AlarmContent {
}
