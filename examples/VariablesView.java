/*
 * Builds a small tree of display values for one function's locals, then walks it as a debugger
 * would, using only InteropLibrary messages. main prints the scope's header line and hands the
 * scope to show. show lists each member or element through print, and print calls show once more
 * with deeper set to false, so the walk stops two levels down. A last read of an absent name shows
 * how a missing member is refused.
 */
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.library.LibraryFactory;
import org.graalvm.wasm.debugging.representation.DebugArrayDisplayValue;
import org.graalvm.wasm.debugging.representation.DebugConstantDisplayValue;
import org.graalvm.wasm.debugging.representation.DebugObjectDisplayValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A debugger's variables view of one function's scope, walked only through InteropLibrary.
 */
public class VariablesView {

    /**
     * One factory, resolved once, serves main, show and print; each create call picks the library
     * by the receiver's class.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP = LibraryFactory.resolve(InteropLibrary.class);

    public static void main(String[] args) throws Exception {
        // The values as the engine hands them to the library.
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("x", 3);
        fields.put("y", -7);
        Map<String, Object> locals = new LinkedHashMap<>();
        locals.put("count", 42);
        locals.put("samples", new DebugArrayDisplayValue("[1.5, 2.5, 4.0]", 1.5, 2.5, 4.0));
        locals.put("origin", new DebugObjectDisplayValue("Point {x: 3, y: -7}", fields, false));
        locals.put("total", new DebugConstantDisplayValue("<optimized out>"));
        DebugObjectDisplayValue scope = new DebugObjectDisplayValue("locals of sum_samples", locals, true);

        // The debugger's part.
        InteropLibrary library = INTEROP.create(scope);
        // Prints locals of sum_samples (scope: true, language: WasmLanguage); a value built with
        // false as its last argument would report scope: false.
        System.out.println(library.toDisplayString(scope, false) + " (scope: " + library.isScope(scope) + ", language: " + library.getLanguage(scope).getSimpleName() + ")");
        show(scope, "  ", true);
        try {
            // The scope has no member named missing, so readMember throws
            // UnknownIdentifierException instead of returning a value.
            library.readMember(scope, "missing");
        } catch (UnknownIdentifierException e) {
            System.out.println("reading missing: " + e);
        }
    }

    /**
     * Prints each member or element of a value with its display text, and once more one level in.
     */
    private static void show(Object value, String indent, boolean deeper) throws Exception {
        InteropLibrary library = INTEROP.create(value);
        if (library.hasMembers(value)) {
            Object names = library.getMembers(value, false);
            // The names object is of another class than the value, so it needs a library of its
            // own rather than reusing library.
            InteropLibrary namesLibrary = INTEROP.create(names);
            for (long i = 0; i < namesLibrary.getArraySize(names); i++) {
                String name = (String) namesLibrary.readArrayElement(names, i);
                print(indent + name, library.readMember(value, name), indent, deeper);
            }
        } else if (library.hasArrayElements(value)) {
            for (long i = 0; i < library.getArraySize(value); i++) {
                print(indent + "[" + i + "]", library.readArrayElement(value, i), indent, deeper);
            }
        }
    }

    private static void print(String label, Object value, String indent, boolean deeper) throws Exception {
        System.out.println(label + " = " + INTEROP.create(value).toDisplayString(value, false));
        // Only main's call passes true, so samples shows [0] = 1.5 through [2] = 4.0 and origin
        // shows x and y, and nothing below them is visited; count and total have neither members
        // nor elements.
        if (deeper) {
            show(value, indent + "  ", false);
        }
    }
}
