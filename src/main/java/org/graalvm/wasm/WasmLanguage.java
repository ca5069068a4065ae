package org.graalvm.wasm;

import com.oracle.truffle.api.TruffleLanguage;

/**
 * The WebAssembly language, as the debug values name it.
 */
public final class WasmLanguage extends TruffleLanguage<Object> {
}
