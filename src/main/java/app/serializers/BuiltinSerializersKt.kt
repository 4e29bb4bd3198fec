/*
 * Exposes kotlinx.serialization's built-in serializers through public functions. Companion
 * extensions such as Int.serializer() hand back the shared primitive serializer objects. Factory
 * functions build serializers for arrays, lists, sets, maps, map entries, pairs and triples from
 * the element serializers the caller passes in. Each one delegates to a class in
 * kotlinx.serialization.internal, so encoding behaviour comes from there.
 */
package app.serializers

import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.*

public fun Boolean.Companion.serializer(): KSerializer<Boolean> = BooleanSerializer

/**
 * Each of these extensions returns the same shared serializer object on every call rather than
 * building a new one.
 */
public fun Byte.Companion.serializer(): KSerializer<Byte> = ByteSerializer

public fun Char.Companion.serializer(): KSerializer<Char> = CharSerializer

public fun Double.Companion.serializer(): KSerializer<Double> = DoubleSerializer

public fun Float.Companion.serializer(): KSerializer<Float> = FloatSerializer

public fun Int.Companion.serializer(): KSerializer<Int> = IntSerializer

public fun Long.Companion.serializer(): KSerializer<Long> = LongSerializer

public fun Short.Companion.serializer(): KSerializer<Short> = ShortSerializer

public fun String.Companion.serializer(): KSerializer<String> = StringSerializer

public fun Duration.Companion.serializer(): KSerializer<Duration> = DurationSerializer

/**
 * kClass is needed because erasure keeps a generic Array<E> from being created from the element
 * type alone at runtime. E may be any subtype of T.
 */
public fun <T : Any, E : T> arraySerializer(kClass: KClass<T>, elementSerializer: KSerializer<E>): KSerializer<Array<E>> =
    ReferenceArraySerializer(kClass, elementSerializer)

/**
 * The primitive array factories are functions, not objects, but each still returns the library's
 * single instance for its array type.
 */
public fun BooleanArraySerializer(): KSerializer<BooleanArray> = kotlinx.serialization.internal.BooleanArraySerializer

public fun ByteArraySerializer(): KSerializer<ByteArray> = kotlinx.serialization.internal.ByteArraySerializer

public fun CharArraySerializer(): KSerializer<CharArray> = kotlinx.serialization.internal.CharArraySerializer

public fun DoubleArraySerializer(): KSerializer<DoubleArray> = kotlinx.serialization.internal.DoubleArraySerializer

public fun FloatArraySerializer(): KSerializer<FloatArray> = kotlinx.serialization.internal.FloatArraySerializer

public fun IntArraySerializer(): KSerializer<IntArray> = kotlinx.serialization.internal.IntArraySerializer

/**
 * Backed by ArrayListSerializer, so a decoded list is an ArrayList.
 */
public fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> =
    ArrayListSerializer(elementSerializer)

public fun LongArraySerializer(): KSerializer<LongArray> = kotlinx.serialization.internal.LongArraySerializer

public fun <K, V> mapEntrySerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
): KSerializer<Map.Entry<K, V>> =
    MapEntrySerializer(keySerializer, valueSerializer)

/**
 * Decoding fills a LinkedHashMap, so entries keep the order in which they were read.
 */
public fun <K, V> mapSerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
): KSerializer<Map<K, V>> =
    LinkedHashMapSerializer(keySerializer, valueSerializer)

/**
 * Nothing has no values, so this serializer never handles an actual value. It fits type parameters
 * such as an empty List<Nothing>.
 */
public fun nothingSerializer(): KSerializer<Nothing> = NothingSerializer

public fun <K, V> pairSerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
): KSerializer<Pair<K, V>> =
    PairSerializer(keySerializer, valueSerializer)

/**
 * Likewise, a LinkedHashSet keeps element order when decoding.
 */
public fun <T> setSerializer(elementSerializer: KSerializer<T>): KSerializer<Set<T>> =
    LinkedHashSetSerializer(elementSerializer)

public fun ShortArraySerializer(): KSerializer<ShortArray> = kotlinx.serialization.internal.ShortArraySerializer

public fun <A, B, C> tripleSerializer(
    aSerializer: KSerializer<A>,
    bSerializer: KSerializer<B>,
    cSerializer: KSerializer<C>
): KSerializer<Triple<A, B, C>> =
    TripleSerializer(aSerializer, bSerializer, cSerializer)

/**
 * The unsigned scalar types get the same treatment through their companions.
 */
public fun UInt.Companion.serializer(): KSerializer<UInt> = UIntSerializer

public fun ULong.Companion.serializer(): KSerializer<ULong> = ULongSerializer

public fun UShort.Companion.serializer(): KSerializer<UShort> = UShortSerializer

public fun UByte.Companion.serializer(): KSerializer<UByte> = UByteSerializer

// wraps the serializer so that it also accepts null, unless it already does
@Suppress("UNCHECKED_CAST")
public fun <T : Any> KSerializer<T>.nullable(): KSerializer<T?> =
    if (descriptor.isNullable) this as KSerializer<T?> else NullableSerializer(this)

/**
 * The unsigned array serializers require each caller to opt in to ExperimentalUnsignedTypes.
 */
@ExperimentalUnsignedTypes
public fun UIntArraySerializer(): KSerializer<UIntArray> = kotlinx.serialization.internal.UIntArraySerializer

@ExperimentalUnsignedTypes
public fun ULongArraySerializer(): KSerializer<ULongArray> = kotlinx.serialization.internal.ULongArraySerializer

@ExperimentalUnsignedTypes
public fun UByteArraySerializer(): KSerializer<UByteArray> = kotlinx.serialization.internal.UByteArraySerializer

@ExperimentalUnsignedTypes
public fun UShortArraySerializer(): KSerializer<UShortArray> = kotlinx.serialization.internal.UShortArraySerializer

/**
 * Unlike the other extensions, this one is declared on Unit itself, since Unit is an object with
 * no companion.
 */
public fun Unit.serializer(): KSerializer<Unit> = UnitSerializer
