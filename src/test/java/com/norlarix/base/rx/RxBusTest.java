/*
 * Checks that RxBus.getDefault() delivers each posted object only to subscribers of its class, in
 * posting order, and that a disposed subscriber gets nothing more.
 */
package com.norlarix.base.rx;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import io.reactivex.observers.TestObserver;
import org.junit.Test;

public class RxBusTest {
    @Test
    public void deliversEachEventToSubscribersOfItsType() {
        TestObserver<String> strings = RxBus.getDefault().toObservable(String.class).test();
        TestObserver<Integer> numbers = RxBus.getDefault().toObservable(Integer.class).test();
        RxBus.getDefault().post("a");
        RxBus.getDefault().post(1);
        RxBus.getDefault().post("b");
        strings.dispose();
        // Posted after disposal, so strings ends with "a" and "b"; numbers never sees a string.
        RxBus.getDefault().post("c");
        assertEquals(Arrays.asList("a", "b"), strings.values());
        assertEquals(Collections.singletonList(1), numbers.values());
    }
}
