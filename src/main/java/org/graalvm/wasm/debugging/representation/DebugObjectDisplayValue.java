/*
 * Holds a display text, a name-to-value map and a scope flag, and answers the object messages from
 * them: member listing, member reads, scope and language. The map is kept as passed, not copied,
 * so its iteration order is the order in which members are listed. getMembers hands back a
 * WasmVariableNamesObject, which wraps a DebugArrayDisplayValue over the key names, so the names
 * are read like any other array.
 */
package org.graalvm.wasm.debugging.representation;

import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import org.graalvm.wasm.WasmLanguage;

import java.util.Map;

/**
 * An object or a scope as a debugger shows it: its display text and its members, in the map's
 * order.
 */
public final class DebugObjectDisplayValue {

    private final String text;
    private final Map<String, Object> members;
    private final boolean scope;

    public DebugObjectDisplayValue(String text, Map<String, Object> members, boolean scope) {
        this.text = text;
        this.members = members;
        this.scope = scope;
    }

    boolean hasMembers() {
        return true;
    }

    boolean isScope() {
        return scope;
    }

    boolean hasLanguage() {
        return true;
    }

    Class<? extends TruffleLanguage<?>> getLanguage() {
        return WasmLanguage.class;
    }

    Object toDisplayString(boolean allowSideEffects) {
        return text;
    }

    Object getMembers(boolean includeInternal) {
        // A new snapshot each call, since toArray copies the keys: a key added to the map later is
        // absent from names already handed out.
        return new WasmVariableNamesObject(members.keySet().toArray(new String[0]));
    }

    boolean isMemberReadable(String member) {
        return members.containsKey(member);
    }

    /**
     * Testing containsKey first keeps absent names apart: an absent name throws
     * UnknownIdentifierException, while a key stored with a null value is returned as null.
     */
    Object readMember(String member) throws UnknownIdentifierException {
        if (!isMemberReadable(member)) {
            throw new UnknownIdentifierException(member);
        }
        return members.get(member);
    }

    /**
     * The member names of an object, read as an array.
     */
    public static final class WasmVariableNamesObject {

        private final DebugArrayDisplayValue names;

        public WasmVariableNamesObject(String... names) {
            // The display text is the names joined by ", ", such as count, values; the cast passes
            // the String array itself as the element array, one element per name.
            this.names = new DebugArrayDisplayValue(String.join(", ", names), (Object[]) names);
        }

        boolean hasArrayElements() {
            return names.hasArrayElements();
        }

        long getArraySize() {
            return names.getArraySize();
        }

        boolean isArrayElementReadable(long index) {
            return names.isArrayElementReadable(index);
        }

        Object readArrayElement(long index) throws InvalidArrayIndexException {
            return names.readArrayElement(index);
        }
    }
}
