/*
 * A plain field record of the child's profile, with no behaviour of its own.
 */
package mms;

import java.util.List;

/**
 * The baby a speaker tells stories to: name, birthday, gender (0 boy, 1 girl) and hobbies.
 */
public class BabyInfo {
    public String name;
    public String birthday;
    public int gender;
    public List<String> hobbies;
}
