package mms;

/**
 * The answer to a query this app version cannot show: it only offers an upgrade.
 */
public class NonSupportSegment {
}
