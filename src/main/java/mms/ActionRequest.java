package mms;

public class ActionRequest {
    public static class Action {
    }

    public static class ActionItem {
    }

    public static class ActionEvent {
    }
}
