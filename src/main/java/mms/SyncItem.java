package mms;

public class SyncItem<A> {
}
