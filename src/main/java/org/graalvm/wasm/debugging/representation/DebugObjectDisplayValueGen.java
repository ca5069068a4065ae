/*
 * Lets interop callers inspect DebugObjectDisplayValue as an object with named members, a scope
 * flag, a language and a display string. The static initializer registers an InteropLibrary export
 * for that class. The export always returns one of two shared, stateless libraries: a cached one
 * whose forwarding can be inlined and an uncached one whose messages sit behind TruffleBoundary.
 * Each message asserts that the receiver is accepted, casts it and calls the method of the same
 * name on DebugObjectDisplayValue, so member names, lookups and thrown exceptions are decided
 * entirely there.
 */
package org.graalvm.wasm.debugging.representation;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(DebugObjectDisplayValue.class)
final class DebugObjectDisplayValueGen {

    /**
     * Used only by the assertions in accepts, to confirm that an accepted receiver does not
     * redirect its dispatch elsewhere.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_FACTORY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private DebugObjectDisplayValueGen() {
    }

    @GeneratedBy(DebugObjectDisplayValue.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Both hold no state, so the same two instances serve every DebugObjectDisplayValue
         * receiver.
         */
        private static final InteropLibraryExports.Uncached UNCACHED = new InteropLibraryExports.Uncached();
        private static final InteropLibraryExports.Cached CACHE = new InteropLibraryExports.Cached();

        private InteropLibraryExports() {
            // Binds the export to InteropLibrary with DebugObjectDisplayValue as its receiver
            // class; the remaining arguments are fixed constants.
            super(InteropLibrary.class, DebugObjectDisplayValue.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof DebugObjectDisplayValue;
            // Returns the shared uncached instance whatever the receiver; only the type is
            // asserted.
            return InteropLibraryExports.UNCACHED;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof DebugObjectDisplayValue;
            // Returns the shared cached instance, so nothing about the particular receiver is
            // recorded.
            return InteropLibraryExports.CACHE;
        }

        /**
         * Forwards without boundaries, so these calls can be inlined where the library is used.
         */
        @GeneratedBy(DebugObjectDisplayValue.class)
        private static final class Cached extends InteropLibrary {

            protected Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // A receiver of this type that DynamicDispatchLibrary maps to another export would
                // conflict with this static binding; the check runs only with assertions enabled.
                assert !(receiver instanceof DebugObjectDisplayValue) ||  DYNAMIC_DISPATCH_LIBRARY_FACTORY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // instanceof accepts subclasses as well and returns false for null.
                return receiver instanceof DebugObjectDisplayValue;
            }

            @Override
            public boolean isAdoptable() {
                // Shared by all callers, so it must not be adopted; a node can have only one
                // parent.
                return false;
            }

            @Override
            public boolean hasMembers(Object receiver) {
                // Every message requires an accepted receiver; with assertions off, a wrong
                // receiver shows up as ClassCastException from the cast.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugObjectDisplayValue) receiver).hasMembers();
            }

            @Override
            public boolean isScope(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The scope flag is passed on as is; how it agrees with hasMembers and hasLanguage
                // depends only on the receiver's own answers.
                return ((DebugObjectDisplayValue) receiver).isScope();
            }

            @Override
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugObjectDisplayValue) receiver).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Any UnsupportedMessageException from the receiver passes through unchanged.
                return ((DebugObjectDisplayValue) receiver).getLanguage();
            }

            @Override
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugObjectDisplayValue) receiver).toDisplayString(allowSideEffects);
            }

            @Override
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The member name is not checked here; an unknown name surfaces as the receiver's
                // UnknownIdentifierException.
                return ((DebugObjectDisplayValue) receiver).readMember(member);
            }

            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // includeInternal is handed on as is, and the returned object is whatever the
                // receiver builds to list its members.
                return ((DebugObjectDisplayValue) receiver).getMembers(includeInternal);
            }

            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Gives a yes or no answer and throws nothing, so callers can test a name before
                // calling readMember.
                return ((DebugObjectDisplayValue) receiver).isMemberReadable(member);
            }
        }

        /**
         * DenyReplace keeps the single shared uncached instance from being replaced in any tree.
         */
        @DenyReplace
        @GeneratedBy(DebugObjectDisplayValue.class)
        private static final class Uncached extends InteropLibrary {

            protected Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof DebugObjectDisplayValue) || DYNAMIC_DISPATCH_LIBRARY_FACTORY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof DebugObjectDisplayValue;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                // MEGAMORPHIC tells the runtime this instance serves every accepted receiver
                // without specializing.
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * TruffleBoundary keeps each forwarded call out of partial evaluation, so compiled
             * code reaches the receiver through an ordinary call.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugObjectDisplayValue) receiver).hasMembers();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isScope(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugObjectDisplayValue) receiver).isScope();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugObjectDisplayValue) receiver).hasLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugObjectDisplayValue) receiver).getLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugObjectDisplayValue) receiver).toDisplayString(allowSideEffects);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // As in the cached variant, lookup failures come from the receiver and are not
                // caught.
                return ((DebugObjectDisplayValue) receiver).readMember(member);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugObjectDisplayValue) receiver).getMembers(includeInternal);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((DebugObjectDisplayValue) receiver).isMemberReadable(member);
            }
        }
    }

    static {
        // Runs when the class initializes and ties the export to DebugObjectDisplayValue, so
        // InteropLibrary lookups for that class find these instances.
        LibraryExport.register(DebugObjectDisplayValue.class, new InteropLibraryExports());
    }
}
