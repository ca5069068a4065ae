/*
 * Stand-in for the framework that the bindings import, written from their calls: not that framework.
 */
package com.oracle.truffle.api.interop;

import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.library.Library;
import com.oracle.truffle.api.library.LibraryFactory;

/**
 * The messages that a debugger sends to a value. Each answers its default here, for any value
 * whose class exports no such message.
 */
public abstract class InteropLibrary extends Library {

    static {
        registerDefault(InteropLibrary.class, new InteropLibrary() {
            @Override
            public boolean accepts(Object receiver) {
                return LibraryFactory.resolve(InteropLibrary.class).getUncached(receiver) == this;
            }
        });
    }

    public boolean hasArrayElements(Object receiver) {
        return false;
    }

    public long getArraySize(Object receiver) throws UnsupportedMessageException {
        throw new UnsupportedMessageException();
    }

    public boolean isArrayElementReadable(Object receiver, long index) {
        return false;
    }

    public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
        throw new UnsupportedMessageException();
    }

    public Object toDisplayString(Object receiver, boolean allowSideEffects) {
        return String.valueOf(receiver);
    }

    public boolean hasMembers(Object receiver) {
        return false;
    }

    public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
        throw new UnsupportedMessageException();
    }

    public boolean isMemberReadable(Object receiver, String member) {
        return false;
    }

    public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
        throw new UnsupportedMessageException();
    }

    public boolean isScope(Object receiver) {
        return false;
    }

    public boolean hasLanguage(Object receiver) {
        return false;
    }

    public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
        throw new UnsupportedMessageException();
    }
}
