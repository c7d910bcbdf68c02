/*
 * Callback invoked synchronously on the broadcasting thread with each matching event.
 */
package com.valrira.student.util.eventBus;

/**
 * Receives the events of one data type from {@link EventBus}, after
 * {@code EventBus.getBus().register(observer, Type.class)}.
 */
public interface EventObserver<T> {
    void update(Event<T> event);
}
