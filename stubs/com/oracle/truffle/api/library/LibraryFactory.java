/*
 * Stand-in for the framework that the bindings import, written from their calls: not that framework.
 */
package com.oracle.truffle.api.library;

/**
 * Hands out the libraries of one library class, each for the value it is asked for.
 */
public final class LibraryFactory<T extends Library> {

    private final Class<T> library;

    private LibraryFactory(Class<T> library) {
        this.library = library;
    }

    /**
     * Initializing the library class registers its default library, for values of no exporting
     * class.
     */
    public static <T extends Library> LibraryFactory<T> resolve(Class<T> library) {
        try {
            Class.forName(library.getName(), true, library.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // New per call; Truffle's resolve shares one factory per library class.
        return new LibraryFactory<>(library);
    }

    /**
     * A library for the receiver, from its export's createCached.
     */
    public T create(Object receiver) {
        return LibraryExport.lookup(library, receiver.getClass()).createCached(receiver);
    }

    /**
     * A library for the receiver, from its export's createUncached.
     */
    public T getUncached(Object receiver) {
        return LibraryExport.lookup(library, receiver.getClass()).createUncached(receiver);
    }

    /**
     * The default library, shared by the values of no exporting class.
     */
    public T getUncached() {
        // Truffle's getUncached() instead dispatches each receiver to its own export.
        return LibraryExport.lookup(library, Object.class).createUncached(null);
    }
}
