/*
 * Two constructors fill the same untyped fields for different uses. The first pairs a StateFactory
 * with a fresh HashMap in cards and a HashSet in queued. The second stores three task objects in
 * factory, cards and queued instead, so those fields hold callbacks there, not collections;
 * counter starts at 0 either way.
 */
package app.core;

import java.util.HashMap;
import java.util.HashSet;
import app.core.functions.Supplier;

public final class StateHolder {
    public int counter;
    public final Object repository;
    public final TaskListener sessionRef;
    public final Supplier factory;
    public final Object cards;
    public final Object queued;

    public StateHolder(NativeChatClient repository, TaskListener sessionRef, Supplier factory) {
        super();
        this.repository = repository;
        this.sessionRef = sessionRef;
        this.factory = factory;
        this.cards = new HashMap<>();
        this.queued = new HashSet<>();
    }

    public StateHolder(NativeChatClient repository, TaskListener sessionRef, ChatActionTask translate, ChatActionTask onResult, DelayedTaskFactory onCompleted) {
        super();
        this.repository = repository;
        this.sessionRef = sessionRef;
        this.factory = translate;
        this.cards = onResult;
        this.queued = onCompleted;
    }
}
