/*
 * Checks two comparison helpers from this package: compareNullable puts nulls first and orders the
 * rest naturally, treating two nulls as equal, and naturalOrder sorts by value.
 */
package comparison;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ComparatorsTest {
    @Test
    public void nullsComeFirstThenNaturalOrder() {
        List<String> values = new ArrayList<>(Arrays.asList("b", null, "a", null));
        values.sort(ComparatorsKt::compareNullable);
        assertEquals(Arrays.asList(null, null, "a", "b"), values);
        assertEquals(0, ComparatorsKt.compareNullable(null, null));

        List<Integer> numbers = new ArrayList<>(Arrays.asList(10, 2, 33));
        // Integers compare by value, so 10 comes after 2, not before it as in text order.
        numbers.sort(ComparatorsKt.naturalOrder());
        assertEquals(Arrays.asList(2, 10, 33), numbers);
    }
}
