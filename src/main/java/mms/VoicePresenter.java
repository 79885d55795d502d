package mms;

public class VoicePresenter {
}
