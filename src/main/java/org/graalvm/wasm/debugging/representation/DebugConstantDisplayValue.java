/*
 * Keeps one fixed text and returns it as the display string whatever allowSideEffects is; it
 * defines no members or elements.
 */
package org.graalvm.wasm.debugging.representation;

/**
 * A value shown as fixed text, such as a variable whose value cannot be read.
 */
public class DebugConstantDisplayValue {

    private final String text;

    public DebugConstantDisplayValue(String text) {
        this.text = text;
    }

    Object toDisplayString(boolean allowSideEffects) {
        return text;
    }
}
