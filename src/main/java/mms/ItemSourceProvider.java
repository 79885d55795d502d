package mms;

public class ItemSourceProvider {
}
