package comparison

/**
 * Compares two nullable values; `null` is ordered before any non-null value.
 */
fun <T: Comparable<*>> compareNullable(first: T?, second: T?): Int {
    // Identical references, including two nulls, compare equal before the null ordering is
    // applied.
    if (first === second) return 0
    if (first == null) return -1
    if (second == null) return 1
    return (first as Comparable<Any?>).compareTo(second)
}

fun <T: Comparable<T>> naturalOrder(): Comparator<T> {
    return kotlin.comparisons.naturalOrder()
}
