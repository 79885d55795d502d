package mms;

public class BindResult {
}
