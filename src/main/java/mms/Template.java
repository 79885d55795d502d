package mms;

/** A row of a mixed list: every {@link BaseTemplate} is one. */
public interface Template {
}
