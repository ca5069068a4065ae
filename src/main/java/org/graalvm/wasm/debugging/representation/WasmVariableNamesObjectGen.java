/*
 * Registers the InteropLibrary export for DebugObjectDisplayValue.WasmVariableNamesObject, which
 * interop callers can size and read by index as an array. Only hasArrayElements, getArraySize,
 * isArrayElementReadable and readArrayElement are forwarded; no display string or member messages
 * are exported. The export hands out one stateless cached library and one stateless uncached
 * library for every receiver. Each forwards a message by asserting acceptance, casting and calling
 * the receiver's method of the same name, so element count, contents and index errors all come
 * from WasmVariableNamesObject.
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

@GeneratedBy(DebugObjectDisplayValue.WasmVariableNamesObject.class)
final class WasmVariableNamesObjectGen {

    /**
     * Consulted only inside the accepts assertions, to check that a receiver does not redirect its
     * dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_FACTORY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private WasmVariableNamesObjectGen() {
    }

    @GeneratedBy(DebugObjectDisplayValue.WasmVariableNamesObject.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * No per-receiver state, so one instance of each serves every WasmVariableNamesObject
         * receiver.
         */
        private static final InteropLibraryExports.Uncached UNCACHED = new InteropLibraryExports.Uncached();
        private static final InteropLibraryExports.Cached CACHE = new InteropLibraryExports.Cached();

        private InteropLibraryExports() {
            // The receiver class is the nested type WasmVariableNamesObject, not its enclosing
            // DebugObjectDisplayValue; the remaining arguments are fixed constants.
            super(InteropLibrary.class, DebugObjectDisplayValue.WasmVariableNamesObject.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof DebugObjectDisplayValue.WasmVariableNamesObject;
            // Returns the shared uncached instance; the receiver is used only for the type
            // assertion.
            return InteropLibraryExports.UNCACHED;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof DebugObjectDisplayValue.WasmVariableNamesObject;
            // Returns the shared cached instance, with nothing specialized per receiver.
            return InteropLibraryExports.CACHE;
        }

        /**
         * Forwards without boundaries, so these calls can be inlined where the library is used.
         */
        @GeneratedBy(DebugObjectDisplayValue.WasmVariableNamesObject.class)
        private static final class Cached extends InteropLibrary {

            protected Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // With assertions enabled, fails if an accepted receiver also resolves through
                // DynamicDispatchLibrary to another export.
                assert !(receiver instanceof DebugObjectDisplayValue.WasmVariableNamesObject) ||  DYNAMIC_DISPATCH_LIBRARY_FACTORY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // instanceof accepts subclasses and returns false for null.
                return receiver instanceof DebugObjectDisplayValue.WasmVariableNamesObject;
            }

            @Override
            public boolean isAdoptable() {
                // Shared by every caller, so it must stay unadopted; a node can have only one
                // parent.
                return false;
            }

            @Override
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Every message requires an accepted receiver; with assertions disabled, a wrong
                // one fails with ClassCastException at the cast.
                return ((DebugObjectDisplayValue.WasmVariableNamesObject) receiver).hasArrayElements();
            }

            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Any UnsupportedMessageException from the receiver is passed through unchanged.
                return ((DebugObjectDisplayValue.WasmVariableNamesObject) receiver).getArraySize();
            }

            @Override
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The index is not range-checked here; an out-of-range index is reported by the
                // receiver's readArrayElement, for instance through InvalidArrayIndexException.
                return ((DebugObjectDisplayValue.WasmVariableNamesObject) receiver).readArrayElement(index);
            }

            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Answers without throwing, so callers can test an index before reading it.
                return ((DebugObjectDisplayValue.WasmVariableNamesObject) receiver).isArrayElementReadable(index);
            }
        }

        /**
         * DenyReplace keeps this one shared instance from ever being replaced in a tree.
         */
        @DenyReplace
        @GeneratedBy(DebugObjectDisplayValue.WasmVariableNamesObject.class)
        private static final class Uncached extends InteropLibrary {

            protected Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof DebugObjectDisplayValue.WasmVariableNamesObject) || DYNAMIC_DISPATCH_LIBRARY_FACTORY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof DebugObjectDisplayValue.WasmVariableNamesObject;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                // MEGAMORPHIC signals that this instance handles every accepted receiver without
                // specialization.
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * TruffleBoundary keeps each forwarded call out of partial evaluation, so compiled
             * code invokes it as an ordinary call.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugObjectDisplayValue.WasmVariableNamesObject) receiver).hasArrayElements();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugObjectDisplayValue.WasmVariableNamesObject) receiver).getArraySize();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Errors from the receiver, including InvalidArrayIndexException, pass through
                // uncaught, just as in the cached variant.
                return ((DebugObjectDisplayValue.WasmVariableNamesObject) receiver).readArrayElement(index);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugObjectDisplayValue.WasmVariableNamesObject) receiver).isArrayElementReadable(index);
            }
        }
    }

    static {
        // Runs when the class initializes and binds the export to WasmVariableNamesObject, so
        // InteropLibrary lookups for that class reach these instances.
        LibraryExport.register(DebugObjectDisplayValue.WasmVariableNamesObject.class, new InteropLibraryExports());
    }
}
