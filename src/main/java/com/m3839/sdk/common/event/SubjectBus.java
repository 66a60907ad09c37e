/*
 * Keeps one Observable per string key behind a synchronized singleton. observe creates the key's
 * subject on first use and adds the observer. setValue notifies that key's observers on the
 * calling thread while the bus lock is held. release drops the key together with its observers.
 */
package com.m3839.sdk.common.event;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/** Hands a value from one module to the observers of its key. */
public final class SubjectBus {

    private static final SubjectBus INSTANCE = new SubjectBus();

    private final Map<String, Subject> subjects = new HashMap<>();

    private SubjectBus() {
    }

    public static SubjectBus get() {
        return INSTANCE;
    }

    public synchronized void observe(String key, Observer observer) {
        Subject subject = subjects.get(key);
        if (subject == null) {
            subject = new Subject();
            subjects.put(key, subject);
        }
        subject.addObserver(observer);
    }

    public synchronized void setValue(String key, Object value) {
        Subject subject = subjects.get(key);
        // Values sent before anyone observes the key are dropped, not kept for later observers.
        if (subject != null) {
            subject.post(value);
        }
    }

    public synchronized void release(String key) {
        Subject subject = subjects.remove(key);
        if (subject != null) {
            subject.deleteObservers();
        }
    }

    private static final class Subject extends Observable {

        void post(Object value) {
            // Observable only notifies after setChanged, so every post marks the change first.
            setChanged();
            notifyObservers(value);
        }
    }
}
