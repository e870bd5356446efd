/*
 * List item for a box row that pairs an id with a color. The id gives the stable identity, while
 * equals and hashCode also compare color, so two items with the same id but different colors are
 * unequal.
 */
package app.lotto.box

import app.adapter.DiffItem

class Table1ListItem(val itemId: Int, var color: Int) : DiffItem() {

    override fun getStableId(): String =
        itemId.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Table1ListItem) return false
        return itemId == other.itemId && color == other.color
    }

    override fun hashCode(): Int {
        var result = itemId
        result = 31 * result + color
        return result
    }

    override fun toString(): String {
        return "Table1ListItem(Id=$itemId, color=$color)"
    }
}
