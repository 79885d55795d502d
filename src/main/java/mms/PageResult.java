package mms;

/** One page of a list, as the topic list reads it. */
public class PageResult<T> extends PageData<T> {
}
