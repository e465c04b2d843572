/*
 * Stand-in for the event bus SDK (org.simple.eventbus): marks a method that receives posted events.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-parameter method of a registered object; it receives the events posted with
 * its {@link #tag()} whose type its parameter accepts.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {

    /** The tag the method listens to. */
    String tag();

    /** The thread the method is called on. */
    ThreadMode mode() default ThreadMode.MAIN;
}
