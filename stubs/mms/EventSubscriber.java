/*
 * Stand-in for org.greenrobot.eventbus.Subscribe under the name EventSubscriber: marks a public
 * one-argument method that the shared bus (mms.EventBus, under any of its names) delivers events
 * to.
 */
package mms;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventSubscriber {
}
