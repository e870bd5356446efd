// Stand-in for Printooth's text line (not served here), taking the arguments the app passes:
// the settings go out as ESC/POS commands before the text, then one line feed and newLinesAfter
// more. The text is encoded by customConverter, else in charset (default ISO-8859-1).
package com.mazenrashed.printooth.data.printable

import com.mazenrashed.printooth.data.printer.DefaultPrinter
import java.nio.charset.Charset

class TextPrintable(
    val text: String,
    val fontSize: Int,
    val alignment: Int,
    val newLinesAfter: Int,
    val emphasizedMode: Int,
    val underlined: Int,
    val characterCode: Int,
    val lineSpacing: Int,
    val customConverter: ((String) -> ByteArray)?,
    val charset: Charset?
) {
    fun getPrintableByteArray(printer: DefaultPrinter): List<ByteArray> = listOf(
        printer.lineSpacing(lineSpacing),
        printer.characterCode(characterCode),
        printer.alignment(alignment),
        printer.fontSize(fontSize),
        printer.emphasized(emphasizedMode),
        printer.underlined(underlined),
        customConverter?.invoke(text) ?: text.toByteArray(charset ?: Charsets.ISO_8859_1)
    ) + List(newLinesAfter + 1) { printer.lineFeed() }
}
