/*
 * Stand-in for the framework that the bindings import, written from their calls: not that framework.
 */
package com.oracle.truffle.api.library;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A class's export of one library: it makes the libraries that answer for that class's values.
 */
public abstract class LibraryExport<T extends Library> {

    private static final Map<Class<?>, List<LibraryExport<?>>> EXPORTS = new ConcurrentHashMap<>();
    private static final Set<Class<?>> SEARCHED = ConcurrentHashMap.newKeySet();

    private final Class<? extends T> library;

    /**
     * Only the library is kept: the class is given again to register, and the stand-in does not
     * use the last three settings.
     */
    protected LibraryExport(Class<? extends T> library, Class<?> receiverClass, boolean defaultExport, boolean aheadOfTime, int priority) {
        this.library = library;
    }

    protected abstract T createUncached(Object receiver);

    protected abstract T createCached(Object receiver);

    public static void register(Class<?> receiverClass, LibraryExport<?> export) {
        EXPORTS.computeIfAbsent(receiverClass, c -> new CopyOnWriteArrayList<>()).add(export);
    }

    /**
     * The export of the library for the class, else for its nearest superclass. The first lookup
     * for a class loads its binding, the class named after its simple name plus "Gen" in the same
     * package, whose initialization registers the exports.
     */
    @SuppressWarnings("unchecked")
    static <T extends Library> LibraryExport<T> lookup(Class<T> library, Class<?> receiverClass) {
        // Walks only the class chain here; Truffle first asks DynamicDispatchLibrary for a
        // dispatch class.
        for (Class<?> c = receiverClass;; c = c.getSuperclass()) {
            if (SEARCHED.add(c)) {
                try {
                    Class.forName(c.getPackageName() + "." + c.getSimpleName() + "Gen", true, c.getClassLoader());
                } catch (ClassNotFoundException e) {
                    // This class has no binding of its own.
                }
            }
            for (LibraryExport<?> export : EXPORTS.getOrDefault(c, List.of())) {
                if (export.library == library) {
                    return (LibraryExport<T>) export;
                }
            }
        }
    }
}
