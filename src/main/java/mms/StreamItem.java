package mms;

/** A row of a community stream: every {@link StreamTemplate} is one. */
public interface StreamItem extends Template {
}
