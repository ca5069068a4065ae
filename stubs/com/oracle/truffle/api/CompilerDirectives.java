/*
 * Stand-in for the framework that the bindings import, written from their calls: not that framework.
 */
package com.oracle.truffle.api;

/**
 * Hints for a compiler. Here they only give the plain Java meaning.
 */
public final class CompilerDirectives {

    private CompilerDirectives() {
    }

    /**
     * Marks a method whose body stays out of compiled code.
     */
    public @interface TruffleBoundary {
    }

    /**
     * True only for a value whose class is exactly the given one, not a subclass of it.
     */
    public static boolean isExact(Object value, Class<?> exactClass) {
        return value != null && value.getClass() == exactClass;
    }

    /**
     * Casts a value that the caller has checked with isExact.
     */
    public static <T> T castExact(Object value, Class<T> exactClass) {
        // Accepts subclasses here, unlike Truffle's castExact, which rejects them.
        return exactClass.cast(value);
    }
}
