package mms;

public class DataHelper {
}
