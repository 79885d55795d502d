/*
 * Plain fields of one agenda, read and written as data.
 */
package mms;

/** What an agenda item holds: its note, reminder time and repeat, and whether it is done. */
public class AgendaContent {
    public String note;
    public long remindTime;
    public String repeatUnit;
    public int repeatVal;
    /** 1: done */
    public int checked;
    public long updatedAt;
}
