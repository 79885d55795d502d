/*
 * A plain community topic record; TopicHelper matches topics by id.
 */
package mms;

/** A community topic: posts name it as #name#. */
public class Topic {
    public long id;
    public String name;
    public String description;
    public VideoResource resource;
    public int sortNum;
    public int partakeNum;
}
