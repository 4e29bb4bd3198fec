package app.dependency

import android.os.Parcel
import android.os.Parcelable
import com.meltadex.network.responses.document.fields.ConditionalFieldDependencyOperator

/**
 * Conditional field dependency
 *
 * This class represents all dependencies between fields,
 * presenting them as recursive structure
 * for storing dependencies among dependencies.
 *
 * @param operator The type of dependency
 * @param name The name of field to check dependency among, if applicable
 * @param value The expected value of field for given condition, if applicable
 * @param children Children of the current dependency, if multiple are being stored
 *
 * @see com.meltadex.network.responses.document.fields.ConditionalFieldDependencyOperator
 */
class ConditionalFieldDependency2(
        val operator: ConditionalFieldDependencyOperator,
        val name: String?,
        val value: String?,
        val children: List<ConditionalFieldDependency2>?
) : Parcelable {

    /**
     * True when this node is and/or, or when its last child is; only the last child is looked at.
     */
    val hasLogicalChild: Boolean
        get() = isLogical || this.children?.lastOrNull()?.isLogical ?: false

    private val isLogical: Boolean
        get() = operator == ConditionalFieldDependencyOperator.and || operator == ConditionalFieldDependencyOperator.or

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The read order in createFromParcel must match this order exactly: operator, name, value,
        // null flag, count, children.
        dest.writeString(operator.name)
        dest.writeString(name)
        dest.writeString(value)
        // The 0/1 flag keeps a null list apart from an empty one when it is read back.
        if (children == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(children.size)
            // Children are written inline and depth first, with no length framing, so each child
            // must be read back in the same order.
            children.forEach { child -> child.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConditionalFieldDependency2> = ParcelCreator()

        private class ParcelCreator : Parcelable.Creator<ConditionalFieldDependency2> {

            override fun createFromParcel(source: Parcel): ConditionalFieldDependency2 {
                val operator =
                    ConditionalFieldDependencyOperator.valueOf(source.readString()!!)
                val name: String? = source.readString()
                val expectedValue: String? = source.readString()
                val children: MutableList<ConditionalFieldDependency2>?
                children = if (source.readInt() == 0) {
                    null
                } else {
                    val childrenCount = source.readInt()
                    val localList: MutableList<ConditionalFieldDependency2> =
                        ArrayList(childrenCount)
                    for (i in 0 until childrenCount) {
                        // Reads through CREATOR in the same depth-first order the children were
                        // written.
                        localList.add(CREATOR.createFromParcel(source))
                    }
                    localList
                }
                return ConditionalFieldDependency2(operator, name, expectedValue, children)
            }

            override fun newArray(size: Int): Array<ConditionalFieldDependency2?> {
                return arrayOfNulls(size)
            }
        }
    }
}
