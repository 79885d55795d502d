/*
 * Defines the base for sources of one client-side answer kind, holding the answer name and its
 * configuration. Each subclass reports the reflective type its data parses into.
 */
package mms;

import java.lang.reflect.Type;

/**
 * A source of the entries of one kind of client-side answer (named as the server names the
 * answer, e.g. "xiaoshuimian_one"), read with its configuration; {@link #getDataType()} is the
 * type its data parses into.
 */
public abstract class BaseDataSource<E> {
    private final String name;
    private final DataConfig config;

    protected BaseDataSource(String name, DataConfig config) {
        this.name = name;
        this.config = config;
    }

    /**
     * Returned as a java.lang.reflect.Type so generic types, such as lists of entries, can be
     * described.
     */
    public abstract Type getDataType();
}
