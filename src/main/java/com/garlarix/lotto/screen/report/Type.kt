/*
 * Names the three report lists each ReportListAdapter is built for.
 */
package com.garlarix.lotto.screen.report

enum class Type {
    WIN, WIN_LOST, STATEMENT
}
