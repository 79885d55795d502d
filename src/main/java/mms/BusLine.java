package mms;

public class BusLine {
    public static class BusLineSegment {
    }

    public static class Segment {
    }

    public static class Suggestion {
        public static class Item {
        }
    }

    public static class HintInfo {
        public static class Item {
        }
    }

    public static class Content {
    }
}
