/*
 * Stand-in for the framework that the bindings import, written from their calls: not that framework.
 */
package com.oracle.truffle.api.library;

import com.oracle.truffle.api.nodes.Node;

/**
 * A set of messages that values answer through the library made for them.
 */
public abstract class Library extends Node {

    /**
     * Whether this library may answer for the receiver.
     */
    public abstract boolean accepts(Object receiver);

    /**
     * Registers the library that a value gets when no class of its own exports this library: one
     * instance, shared by all such values, whose messages keep their defaults.
     */
    protected static <T extends Library> void registerDefault(Class<T> library, T defaults) {
        LibraryExport.register(Object.class, new LibraryExport<T>(library, Object.class, true, false, 0) {
            @Override
            protected T createUncached(Object receiver) {
                return defaults;
            }

            @Override
            protected T createCached(Object receiver) {
                // Both hand out one shared instance here; Truffle's create makes a new cached
                // library each call.
                return defaults;
            }
        });
    }
}
