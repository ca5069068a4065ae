/*
 * Keeps a display text and the element array as given, and answers the array messages from them:
 * the size is the array length, and only indexes 0 to length - 1 are readable.
 */
package org.graalvm.wasm.debugging.representation;

import com.oracle.truffle.api.interop.InvalidArrayIndexException;

/**
 * An array as a debugger shows it: its display text and its elements in order.
 */
public final class DebugArrayDisplayValue {

    private final String text;
    private final Object[] elements;

    public DebugArrayDisplayValue(String text, Object... elements) {
        this.text = text;
        this.elements = elements;
    }

    boolean hasArrayElements() {
        return true;
    }

    long getArraySize() {
        return elements.length;
    }

    boolean isArrayElementReadable(long index) {
        return index >= 0 && index < elements.length;
    }

    /**
     * The range check comes before the narrowing cast, so a long such as 4294967296 is refused
     * instead of wrapping to element 0.
     */
    Object readArrayElement(long index) throws InvalidArrayIndexException {
        if (!isArrayElementReadable(index)) {
            throw new InvalidArrayIndexException(index);
        }
        return elements[(int) index];
    }

    Object toDisplayString(boolean allowSideEffects) {
        return text;
    }
}
