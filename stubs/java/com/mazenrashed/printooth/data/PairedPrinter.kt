// Stand-in for Printooth's saved printer (not served here).
package com.mazenrashed.printooth.data

data class PairedPrinter(val name: String?, val address: String)
