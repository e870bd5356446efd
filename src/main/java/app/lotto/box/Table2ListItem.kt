/*
 * List item for a numbered row that pairs an id with a rangeNumber. The id is the stable identity,
 * and equality also needs a matching rangeNumber.
 */
package app.lotto.box

import app.adapter.DiffItem

class Table2ListItem(val itemId: Int, var rangeNumber: Int) : DiffItem() {

    override fun getStableId(): String =
        itemId.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Table2ListItem) return false
        return itemId == other.itemId && rangeNumber == other.rangeNumber
    }

    override fun hashCode(): Int {
        var result = itemId
        // For example, itemId 2 and rangeNumber 3 hash to 31 * 2 + 3 = 65.
        result = 31 * result + rangeNumber
        return result
    }

    override fun toString(): String {
        return "Table2ListItem(Id=$itemId, rangeNumber=$rangeNumber)"
    }
}
