package mms;

public class ApiClient2 {
}
