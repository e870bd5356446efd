// Stand-in for Printooth's ESC/POS printer description (not served here): the command bytes.
package com.mazenrashed.printooth.data.printer

open class DefaultPrinter {
    open fun alignment(alignment: Int) = byteArrayOf(0x1B, 0x61, alignment.toByte())
    open fun fontSize(size: Int) = byteArrayOf(0x1D, 0x21, size.toByte())
    open fun emphasized(on: Int) = byteArrayOf(0x1B, 0x45, on.toByte())
    open fun underlined(on: Int) = byteArrayOf(0x1B, 0x2D, on.toByte())
    open fun characterCode(code: Int) = byteArrayOf(0x1B, 0x74, code.toByte())
    open fun lineSpacing(dots: Int) = byteArrayOf(0x1B, 0x33, dots.toByte())
    open fun lineFeed() = byteArrayOf(0x0A)
}
