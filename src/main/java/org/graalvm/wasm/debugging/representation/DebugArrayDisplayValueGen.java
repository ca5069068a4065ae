/*
 * Connects DebugArrayDisplayValue to Truffle's InteropLibrary so that interop callers see it as an
 * array with a display string. The static initializer registers one export object for that
 * receiver class. The export then returns one of two shared, stateless libraries: a cached one and
 * an uncached one. Both check the receiver's type and pass each array message straight to the
 * method of the same name on the receiver, so bounds, element values and exceptions are decided
 * entirely by DebugArrayDisplayValue.
 */
package org.graalvm.wasm.debugging.representation;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(DebugArrayDisplayValue.class)
final class DebugArrayDisplayValueGen {

    /**
     * Resolved once when the class initializes; used only inside the accepts assertions, to check
     * that a receiver does not redirect its dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_FACTORY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private DebugArrayDisplayValueGen() {
    }

    @GeneratedBy(DebugArrayDisplayValue.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Neither library keeps per-receiver state, so one instance of each serves every
         * DebugArrayDisplayValue receiver.
         */
        private static final InteropLibraryExports.Uncached UNCACHED = new InteropLibraryExports.Uncached();
        private static final InteropLibraryExports.Cached CACHE = new InteropLibraryExports.Cached();

        private InteropLibraryExports() {
            // Binds the export to InteropLibrary with DebugArrayDisplayValue as its receiver
            // class; the remaining arguments are fixed constants.
            super(InteropLibrary.class, DebugArrayDisplayValue.class, false, false, 0);
        }

        /**
         * Uses the receiver only for the type assertion and hands back the shared uncached
         * instance.
         */
        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof DebugArrayDisplayValue;
            return InteropLibraryExports.UNCACHED;
        }

        /**
         * Returns the same cached instance for every receiver, so no receiver class is recorded
         * and nothing is specialized per receiver here.
         */
        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof DebugArrayDisplayValue;
            return InteropLibraryExports.CACHE;
        }

        /**
         * Forwards the same messages as Uncached, but without boundaries, so its calls can be
         * inlined where the library is used.
         */
        @GeneratedBy(DebugArrayDisplayValue.class)
        private static final class Cached extends InteropLibrary {

            protected Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // An accepted receiver must not also resolve through DynamicDispatchLibrary to
                // another export, because that would bypass this static binding; the check runs
                // only with assertions enabled.
                assert !(receiver instanceof DebugArrayDisplayValue) ||  DYNAMIC_DISPATCH_LIBRARY_FACTORY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // instanceof also accepts subclasses, and it yields false for null.
                return receiver instanceof DebugArrayDisplayValue;
            }

            @Override
            public boolean isAdoptable() {
                // A single shared instance cannot be adopted into a node tree, because a node has
                // only one parent.
                return false;
            }

            @Override
            public boolean hasArrayElements(Object receiver) {
                // Precondition for every message is an accepted receiver; with assertions
                // disabled, a wrong receiver fails instead with ClassCastException at the cast.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugArrayDisplayValue) receiver).hasArrayElements();
            }

            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The size is whatever the receiver reports; an UnsupportedMessageException from
                // it is not caught here.
                return ((DebugArrayDisplayValue) receiver).getArraySize();
            }

            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugArrayDisplayValue) receiver).isArrayElementReadable(index);
            }

            @Override
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The index is passed on unchecked; range handling and InvalidArrayIndexException
                // come from the receiver's readArrayElement.
                return ((DebugArrayDisplayValue) receiver).readArrayElement(index);
            }

            @Override
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugArrayDisplayValue) receiver).toDisplayString(allowSideEffects);
            }
        }

        /**
         * DenyReplace keeps this one shared instance from ever being replaced in a tree.
         */
        @DenyReplace
        @GeneratedBy(DebugArrayDisplayValue.class)
        private static final class Uncached extends InteropLibrary {

            protected Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof DebugArrayDisplayValue) || DYNAMIC_DISPATCH_LIBRARY_FACTORY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof DebugArrayDisplayValue;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reports MEGAMORPHIC because this single instance handles every accepted receiver
                // without specializing.
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * TruffleBoundary on each message keeps the forwarding call out of partial evaluation,
             * so compiled code invokes it as an ordinary call.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugArrayDisplayValue) receiver).hasArrayElements();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugArrayDisplayValue) receiver).getArraySize();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugArrayDisplayValue) receiver).isArrayElementReadable(index);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugArrayDisplayValue) receiver).readArrayElement(index);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugArrayDisplayValue) receiver).toDisplayString(allowSideEffects);
            }
        }
    }

    static {
        // Registration happens when the class initializes and ties the export to
        // DebugArrayDisplayValue, so InteropLibrary lookups for that class reach these instances.
        LibraryExport.register(DebugArrayDisplayValue.class, new InteropLibraryExports());
    }
}
