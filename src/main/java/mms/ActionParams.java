/*
 * Plain fields for a collected song: title, subtitle, cover.
 */
package mms;

/**
 * The details of a collected song that go with its action: title, subtitle and cover.
 */
public class ActionParams {
    public String title;
    public String subtitle;
    public String coverUrl;
}
