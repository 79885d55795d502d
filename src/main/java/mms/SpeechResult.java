package mms;

public class SpeechResult {
}
