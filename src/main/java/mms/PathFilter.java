/*
 * Gson exclusion strategy that skips fields by name using a regex compiled once; an invalid
 * pattern fails in the constructor.
 */
package mms;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.regex.Pattern;

/**
 * Leaves out of JSON every field whose name matches the pattern (e.g. "m.*" for the fields a
 * screen keeps for itself, such as mIsChecked).
 */
public class PathFilter implements ExclusionStrategy {
    private final Pattern pattern;

    public PathFilter(String fieldNamePattern) {
        this.pattern = Pattern.compile(fieldNamePattern);
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        // matches needs the whole name, so "m.*" skips mIsChecked, while "m" alone skips only a
        // field named m.
        return pattern.matcher(field.getName()).matches();
    }

    @Override
    public boolean shouldSkipClass(Class<?> cls) {
        return false;
    }
}
