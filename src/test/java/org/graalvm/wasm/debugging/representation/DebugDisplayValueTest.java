/*
 * Checks the display values through InteropLibrary as a debugger reaches them: member listing and
 * reading, scope and language, array elements, display text, refusal of reads outside a value, and
 * refusal of a value of another class. Each check runs twice, once on the cached library from
 * create and once on the uncached one from getUncached, through libraries. The fixtures are
 * instance fields, so JUnit builds them anew for each test.
 */
package org.graalvm.wasm.debugging.representation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.library.LibraryFactory;
import org.graalvm.wasm.WasmLanguage;
import org.junit.jupiter.api.Test;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each job through the four bindings, as a debugger reaches them.
 */
class DebugDisplayValueTest {

    private static final LibraryFactory<InteropLibrary> INTEROP = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Two elements, 7 and 8, so the size is 2 and only indexes 0 and 1 are readable.
     */
    private final DebugArrayDisplayValue array = new DebugArrayDisplayValue("[7, 8]", 7, 8);
    /**
     * struct has the single member a, which readsOutsideAValueAreRefused relies on when it reads
     * b.
     */
    private final DebugObjectDisplayValue struct = new DebugObjectDisplayValue("{a: 1}", new LinkedHashMap<>(Map.of("a", 1)), false);
    /**
     * scope() reads array, so this field must stay below array: field initializers run in textual
     * order, and array would still be null otherwise.
     */
    private final DebugObjectDisplayValue scope = scope();

    private DebugObjectDisplayValue scope() {
        Map<String, Object> locals = new LinkedHashMap<>();
        locals.put("count", 42);
        locals.put("values", array);
        return new DebugObjectDisplayValue("locals", locals, true);
    }

    /**
     * Both halves of a value's binding: the cached library and the uncached one.
     */
    private static List<InteropLibrary> libraries(Object value) {
        return List.of(INTEROP.create(value), INTEROP.getUncached(value));
    }

    @Test
    void membersAreListedAndRead() throws Exception {
        for (InteropLibrary library : libraries(scope)) {
            assertTrue(library.hasMembers(scope));
            Object names = library.getMembers(scope, false);
            for (InteropLibrary namesLibrary : libraries(names)) {
                // The names come in the LinkedHashMap's insertion order, count then values, so
                // indexes 0 and 1 are fixed.
                assertEquals(2, namesLibrary.getArraySize(names));
                assertEquals("count", namesLibrary.readArrayElement(names, 0));
                assertEquals("values", namesLibrary.readArrayElement(names, 1));
            }
            assertTrue(library.isMemberReadable(scope, "count"));
            assertEquals(42, library.readMember(scope, "count"));
            // DebugArrayDisplayValue does not override equals, so this passes only if readMember
            // gives back the very array object stored in scope.
            assertEquals(array, library.readMember(scope, "values"));
        }
    }

    @Test
    void aFunctionsVariablesAreAScopeAndAStructIsNot() throws Exception {
        // Only the scope flag given to the constructor separates scope from struct; both name
        // WasmLanguage as their language.
        for (InteropLibrary library : libraries(scope)) {
            assertTrue(library.isScope(scope));
            assertTrue(library.hasLanguage(scope));
            assertEquals(WasmLanguage.class, library.getLanguage(scope));
        }
        for (InteropLibrary library : libraries(struct)) {
            assertFalse(library.isScope(struct));
            assertTrue(library.hasLanguage(struct));
            assertEquals(WasmLanguage.class, library.getLanguage(struct));
        }
    }

    @Test
    void arrayElementsAreReadInOrder() throws Exception {
        for (InteropLibrary library : libraries(array)) {
            assertTrue(library.hasArrayElements(array));
            assertEquals(2, library.getArraySize(array));
            assertTrue(library.isArrayElementReadable(array, 1));
            assertEquals(7, library.readArrayElement(array, 0));
            assertEquals(8, library.readArrayElement(array, 1));
        }
    }

    @Test
    void valuesShowTheirText() {
        DebugConstantDisplayValue constant = new DebugConstantDisplayValue("<unavailable>");
        for (InteropLibrary library : libraries(scope)) {
            // Each value gives back exactly the text it was built with.
            assertEquals("locals", library.toDisplayString(scope, false));
        }
        for (InteropLibrary library : libraries(array)) {
            assertEquals("[7, 8]", library.toDisplayString(array, false));
        }
        for (InteropLibrary library : libraries(constant)) {
            assertEquals("<unavailable>", library.toDisplayString(constant, false));
        }
    }

    @Test
    void readsOutsideAValueAreRefused() throws Exception {
        for (InteropLibrary library : libraries(struct)) {
            assertFalse(library.isMemberReadable(struct, "b"));
            assertThrows(UnknownIdentifierException.class, () -> library.readMember(struct, "b"));
        }
        // The names object is taken once from struct, whose one member a gives it a size of 1.
        Object names = INTEROP.getUncached(struct).getMembers(struct, false);
        for (Object value : List.of(array, names)) {
            long size = INTEROP.getUncached(value).getArraySize(value);
            for (InteropLibrary library : libraries(value)) {
                // -1 and size lie just outside each end: -1 and 2 for array, -1 and 1 for the
                // names.
                for (long index : new long[]{-1, size}) {
                    assertFalse(library.isArrayElementReadable(value, index));
                    assertThrows(InvalidArrayIndexException.class, () -> library.readArrayElement(value, index));
                }
            }
        }
    }

    @Test
    void aLibraryRefusesAValueOfAnotherClass() throws Exception {
        DebugConstantDisplayValue constant = new DebugConstantDisplayValue("?");
        // An anonymous subclass, so its getClass() is not DebugConstantDisplayValue even though it
        // holds the same text.
        DebugConstantDisplayValue subclassed = new DebugConstantDisplayValue("?") {
        };
        Object names = INTEROP.getUncached(struct).getMembers(struct, false);
        for (Object value : List.of(array, struct, names, constant)) {
            for (InteropLibrary library : libraries(value)) {
                assertTrue(library.accepts(value));
                // Each library is tried on a value of another class: struct when the value is
                // array, array otherwise.
                assertFalse(library.accepts(value == array ? struct : array));
            }
        }
        for (InteropLibrary library : libraries(constant)) {
            // The test demands that a plain constant's library refuse a subclass too, so
            // acceptance must go by exact class, not by instanceof.
            assertFalse(library.accepts(subclassed));
        }
    }
}
