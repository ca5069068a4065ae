/*
 * Exposes DebugConstantDisplayValue to InteropLibrary with a single message, toDisplayString, and
 * registers the export from the static initializer. Each call to createCached or createUncached
 * builds a fresh library that records the exact runtime class of its receiver. From then on that
 * library accepts only receivers of exactly that class and forwards toDisplayString to them.
 */
package org.graalvm.wasm.debugging.representation;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(DebugConstantDisplayValue.class)
public final class DebugConstantDisplayValueGen {

    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_FACTORY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private DebugConstantDisplayValueGen() {
    }

    @GeneratedBy(DebugConstantDisplayValue.class)
    public static class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Declares InteropLibrary as the exported library and DebugConstantDisplayValue as the
            // receiver class; the other arguments are fixed constants.
            super(InteropLibrary.class, DebugConstantDisplayValue.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof DebugConstantDisplayValue;
            // A new instance per call, because each one remembers the class of the receiver it was
            // created for.
            return new InteropLibraryExports.Uncached(receiver);
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof DebugConstantDisplayValue;
            return new InteropLibraryExports.Cached(receiver);
        }

        @GeneratedBy(DebugConstantDisplayValue.class)
        public static class Cached extends InteropLibrary {

            /**
             * Exact class of the receiver this library was created for. If that was a subclass S
             * of DebugConstantDisplayValue, it holds S, and a plain DebugConstantDisplayValue is
             * then rejected by accepts.
             */
            private final Class<? extends DebugConstantDisplayValue> receiverClass;

            protected Cached(Object receiver) {
                // The cast throws ClassCastException if a receiver of another type is passed in.
                receiverClass = ((DebugConstantDisplayValue) receiver).getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // The dynamic-dispatch check applies only to receivers of the recorded class and
                // runs only with assertions enabled.
                assert receiver.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY_FACTORY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // isExact tests class identity, not assignability, and lets the compiler treat the
                // receiver as that exact class afterwards.
                return CompilerDirectives.isExact(receiver, receiverClass);
            }

            @Override
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // castExact casts to the recorded class, so the toDisplayString call can bind
                // directly to that class's method.
                return CompilerDirectives.castExact(receiver, receiverClass).toDisplayString(allowSideEffects);
            }
        }

        @GeneratedBy(DebugConstantDisplayValue.class)
        public static class Uncached extends InteropLibrary {

            private final Class<? extends DebugConstantDisplayValue> receiverClass;

            protected Uncached(Object receiver) {
                receiverClass = ((DebugConstantDisplayValue) receiver).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY_FACTORY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return CompilerDirectives.isExact(receiver, receiverClass);
            }

            @Override
            public final boolean isAdoptable() {
                // Uncached instances are never adopted into a node tree.
                return false;
            }

            @Override
            public final NodeCost getCost() {
                // MEGAMORPHIC marks this path as unspecialized, even though accepts still compares
                // the exact class.
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // A plain cast is enough here, since the boundary keeps this call out of compiled
                // code.
                return ((DebugConstantDisplayValue) receiver).toDisplayString(allowSideEffects);
            }
        }
    }

    static {
        LibraryExport.register(DebugConstantDisplayValue.class, new InteropLibraryExports());
    }
}
