package mms;

/** The entries a client-side answer shows. */
public class DataResponse<E> {
    public E[] items;

    public E[] getItems() {
        return items;
    }
}
