package mms;

/**
 * What a news list's footer is joined to; the footer only keeps it.
 */
public interface NewsBridge {
}
