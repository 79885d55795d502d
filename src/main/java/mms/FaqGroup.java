package mms;

import java.util.List;

/** One group of an FAQ's lines (its questions or its answers) under its title. */
public class FaqGroup {
    public String title;
    public List<String> items;
}
