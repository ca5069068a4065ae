/*
 * Stand-in for the framework that the bindings import, written from their calls: not that framework.
 */
package com.oracle.truffle.api.library;

/**
 * Lets a value name the class whose exports answer for it. Nothing here exports it.
 */
public abstract class DynamicDispatchLibrary extends Library {

    static {
        registerDefault(DynamicDispatchLibrary.class, new DynamicDispatchLibrary() {
            @Override
            public boolean accepts(Object receiver) {
                return LibraryFactory.resolve(DynamicDispatchLibrary.class).getUncached(receiver) == this;
            }
        });
    }

    /**
     * The class to dispatch to, or null where the value has no dynamic dispatch.
     */
    public Class<?> dispatch(Object receiver) {
        return null;
    }
}
