/*
 * Stand-in for Gson's com.google.gson.annotations.SerializedName under its short name: a() names
 * the JSON field. Every converter in mms (cnb and its other names, and the API clients) reads it
 * through cnb.builder()'s field naming.
 */
package mms;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface cns {
    String a();
}
