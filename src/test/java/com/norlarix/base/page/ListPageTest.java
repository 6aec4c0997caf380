/*
 * Checks how ListPageMapper turns a loaded list into a ListPage for a page number and size. Page 1
 * is the first, the next page is always one more, and a list shorter than the size marks the last
 * page.
 */
package com.norlarix.base.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ListPageTest {
    @Test
    public void pagesCountOnAndAShortPageIsTheLast() throws Exception {
        ListPage<String> first = (ListPage<String>) ListPageMapper.of(1, 2).apply(Arrays.asList("a", "b"));
        assertTrue(first.isFirstPage());
        assertEquals(2, first.getNextPage());
        assertEquals(2, first.getCount());
        // isLastPage() answers whether the list has reached its end: a full page doesn't.
        assertFalse(first.isLastPage());

        // One row for a size of 2 is short, so this page is the last; its next page is 2 + 1 = 3.
        ListPage<String> second = ListPageMapper.<String>of(2, 2).toPage(Collections.singletonList("c"));
        assertFalse(second.isFirstPage());
        assertEquals(3, second.getNextPage());
        assertTrue(second.isLastPage());
        // The starting page that firstListPage gives also counts as the last.
        assertTrue(ListPage.<String>firstListPage().isLastPage());
    }
}
