/*
 * Keeps one lazily created bus holding a list of observer-and-type pairs. register and unRegister
 * edit the list under the bus lock, and broadcastEvent snapshots it under that lock, then calls
 * each matching observer outside it, so an observer may call back into the bus.
 */
package com.valrira.student.util.eventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own in-process event bus. An observer registers for one data type and gets every
 * broadcast event whose data is of that type. Delivery is synchronous, on the broadcasting thread,
 * in registration order.
 */
public class EventBus {
    private static EventBus bus;

    private final List<Registration> registrations = new ArrayList<>();

    private EventBus() {
    }

    public static synchronized EventBus getBus() {
        if (bus == null) {
            bus = new EventBus();
        }
        return bus;
    }

    /**
     * Registering the same observer again for the same type has no effect.
     */
    public synchronized <T> void register(EventObserver<T> observer, Class<T> type) {
        for (Registration registration : registrations) {
            // Observers are matched by identity, not equals; the same observer may hold several
            // registrations for different types.
            if (registration.observer == observer && registration.type == type) {
                return;
            }
        }
        registrations.add(new Registration(observer, type));
    }

    /**
     * Removes the observer for every type it was registered for.
     */
    public synchronized void unRegister(EventObserver<?> observer) {
        // Walks backwards so removing an entry does not shift the ones still to be checked.
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).observer == observer) {
                registrations.remove(i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void broadcastEvent(Event<T> event) {
        List<Registration> targets;
        // A copy is walked so observers may register or unregister while handling the event.
        synchronized (this) {
            targets = new ArrayList<>(registrations);
        }
        // An observer unregistered during delivery still receives this event, since the snapshot
        // was taken before delivery began.
        for (Registration registration : targets) {
            // isInstance also matches subclasses, so an observer of a supertype receives subtype
            // events; null data never matches.
            if (registration.type.isInstance(event.data)) {
                ((EventObserver<T>) registration.observer).update(event);
            }
        }
    }

    private static class Registration {
        final EventObserver<?> observer;
        final Class<?> type;

        Registration(EventObserver<?> observer, Class<?> type) {
            this.observer = observer;
            this.type = type;
        }
    }
}
