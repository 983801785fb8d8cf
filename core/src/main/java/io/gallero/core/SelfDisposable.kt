/*
 * Wraps a block between ctor and dtor: runDisposing creates a handle, passes it to the block, and
 * releases it even if the block throws.
 */
package io.gallero.core

abstract class SelfDisposable {

    abstract fun ctor(): Long

    abstract fun dtor(coreInstancePtr: Long)

    protected fun <T> runDisposing(block: (Long) -> T): T {
        val coreInstancePtr = ctor()
        try {
            return block(coreInstancePtr)
        } finally {
            dtor(coreInstancePtr)
        }
    }
}
