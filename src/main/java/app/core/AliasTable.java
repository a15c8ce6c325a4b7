/*
 * Holds one fixed display alias keyed by an id string, in an immutable single-entry map.
 */
package app.core;

import java.util.Collections;
import java.util.Map;

/**
 * Fixed display aliases by key.
 */
public abstract class AliasTable {
    public static final Map aliases = Collections.singletonMap("9AEDEE66", "Jarvis");
}
