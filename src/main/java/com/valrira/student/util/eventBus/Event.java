/*
 * Wraps a single value whose runtime class decides which observers receive it; null data reaches
 * none.
 */
package com.valrira.student.util.eventBus;

/**
 * One message on the app's {@link EventBus}. Observers registered for the class of {@code data}
 * receive it.
 */
public class Event<T> {
    public T data;

    public Event(T data) {
        this.data = data;
    }
}
