package mms;

/**
 * A text message answer (its cards read the message from their own holder).
 */
public class SmsData {
}
