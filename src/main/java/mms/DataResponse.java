package mms;

public class DataResponse<E> {
}
