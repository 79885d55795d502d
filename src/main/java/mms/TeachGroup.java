/*
 * Plain data holder: a title and its lines, both public and unset until assigned.
 */
package mms;

import java.util.List;

/** One group of lines being taught (the questions or the answers) under its title. */
public class TeachGroup {
    public String title;
    public List<String> items;
}
