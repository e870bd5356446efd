/*
 * Small inline helpers that build strings with StringBuilder or +, used for log and error text.
 * Helpers that take a builder append to the caller's own builder, so its earlier content stays at
 * the front of the result. The builderOf helpers return the builder itself for further appends,
 * and the rest return a String.
 */
package app.text

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.esotericsoftware.kryo.KryoException
import com.squareup.moshi.JsonReader
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser
import java.lang.reflect.Type

/**
 * Logs the builder's whole content after appending the fragment, not the fragment alone.
 */
inline fun logFragment(builder: StringBuilder, fragment: Fragment, tag: String?) {
    builder
        .append(fragment)
        .let { Log.d(tag, it.toString()) }
}

/**
 * peek does not consume the token, so the reader stays where it was.
 */
inline fun join(reader: JsonReader, builder: StringBuilder, separator: String) = builder
    .append(reader.peek())
    .append(separator)
    .append(reader.path).toString()


/**
 * simpleName appears twice, once before s and once before s1.
 */
inline fun join(c: Class<*>, builder: StringBuilder, s: String, s1: String) = builder
    .append(c.simpleName)
    .append(s)
    .append(c.simpleName)
    .append(s1).toString()

inline fun concat(s: String, i: Int) = s + i

inline fun concat(s: String, i: Int, s1: String) = s + i + s1

inline fun concat(s: String, i: Int, s1: String, s2: Int) = s + i + s1 + s2

inline fun concat(s: String, i: Long) = s + i

/**
 * Example: (5 - 1) * 2 + 3 = 11.
 */
inline fun scaleAndShift(f1: Float, f2: Float, f3: Float, f4: Float) = (f1 - f2) * f3 + f4

inline fun concat(s: String, fragment: Fragment, s1: String) = s + fragment + s1


inline fun concat(s: String, c: Class<*>) = s + c

inline fun concat(s: String, s1: String) = s + s1

inline fun concat(s: String, s1: String, s2: String) = s + s1 + s2

inline fun concat(s: String, type: Type) = s + type

inline fun append(builder: StringBuilder, i1: Int, s: String) =
    builder
        .append(i1)
        .append(s).toString()

/**
 * A null s is appended as the text "null".
 */
inline fun append(builder: StringBuilder, s: String?, c: Char): String? =
    builder
        .append(s)
        .append(c).toString()

inline fun append(builder: StringBuilder, s: String, s1: String) =
    builder
        .append(s)
        .append(s1).toString()

inline fun append(builder: StringBuilder, s: String, s1: String, s2: String) =
    builder
        .append(s)
        .append(s1)
        .append(s2).toString()

/**
 * Appends the KClass of entity, not the entity's own string.
 */
inline fun append(entity: Any, builder: StringBuilder) =
    builder.append(entity::class).toString()


/**
 * capacity only sizes the first buffer; longer text still fits.
 */
inline fun joinSized(capacity: Int, s: String, i2: Int) =
    StringBuilder(capacity)
        .append(s)
        .append(i2)
        .toString()


inline fun append(parser: XmlPullParser, builder: StringBuilder, s: String) =
    builder.append(parser.positionDescription)
        .append(s).toString()


inline fun builderOf(c: Char) =
    StringBuilder().append(c)

inline fun builderOf(s: String?) =
    StringBuilder().append(s)

inline fun builderOf(s: String, i: Int, s1: String) =
    StringBuilder()
        .append(s)
        .append(i)
        .append(s1)

inline fun builderOf(s: String, s1: String) =
    StringBuilder()
        .append(s)
        .append(s1)

inline fun builderOf(s: String, s1: String, s2: String) =
    StringBuilder()
        .append(s)
        .append(s1)
        .append(s2)

inline fun builderOf(s: String, entity: Any, s1: String) =
    StringBuilder()
        .append(s)
        .append(entity)
        .append(s1)


/**
 * The new ref starts at 0 and does not hold o.
 */
inline fun newIntRef(o: Any?): Ref.IntRef {
    return Ref.IntRef()
}


inline fun append(view: RecyclerView, builder: StringBuilder) =
    builder.append(view.toString()).toString()


/**
 * As with newIntRef, o is not stored, and element starts as null.
 */
inline fun <T> newObjectRef(o: Any?): Ref.ObjectRef<T> {
    return Ref.ObjectRef<T>()
}


/**
 * The built text is passed to the exception's trace and also stays in the caller's builder;
 * nothing is returned.
 */
inline fun addTrace(c: Class<*>, builder: StringBuilder, s: String, t: KryoException) {
    builder
        .append(c.name)
        .append(s)
        .apply {
            t.addTrace(toString())
        }
}
