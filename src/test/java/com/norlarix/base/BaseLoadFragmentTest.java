/*
 * Drives BaseLoadFragment's paging with a fragment whose onLoadListData answers at once, then
 * checks the rows, the load-more footer and the pages asked for. RowsFragment records every page
 * it is asked for and names each row "page-index", bound into a plain TextView. The test attaches
 * it to a BaseActivity, lets the first page arrive, then asks for more until a page comes back
 * shorter than 20.
 */
package com.norlarix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlarix.base.ui.BaseListAdapter;
import com.norlarix.base.ui.ListAdapter;
import com.norlarix.base.widget.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseLoadFragmentTest {
    /** Serves 20 rows a page for two pages, then 5. */
    public static class RowsFragment extends BaseLoadFragment<String> {
        /**
         * Page numbers in call order; the final count shows that each page was asked for exactly
         * once.
         */
        final List<Integer> requested = new ArrayList<>();

        @Override
        protected ListAdapter<String> onCreateAdapter() {
            return new BaseListAdapter<String, RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, String item) {
                    ((TextView) holder.itemView).setText(item);
                }
            };
        }

        @Override
        protected Observable<List<String>> onLoadListData(int page) {
            requested.add(page);
            List<String> rows = new ArrayList<>();
            // Pages 1 and 2 give 20 rows, page 3 and later give 5, which is shorter than a full
            // page.
            for (int i = 0; i < (page < 3 ? 20 : 5); i++) {
                rows.add(page + "-" + i);
            }
            return Observable.just(rows);
        }
    }

    @Test
    public void loadsPagesIntoItsListUntilAShortPage() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RowsFragment fragment = new RowsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the main-thread work queued by the attach, so the first page is in the list before
        // the checks.
        ShadowLooper.idleMainLooper();

        SuperRecyclerView list = fragment.recyclerView;
        // The cast relies on the list's adapter being the LoadMoreAdapter that wraps the rows.
        SuperRecyclerView.LoadMoreAdapter footer = (SuperRecyclerView.LoadMoreAdapter) list.getAdapter();
        assertEquals(20, fragment.getItems().size());
        assertEquals("1-0", fragment.getItems().get(0));
        // A full page leaves the footer loading; its turn asks for the next page.
        assertTrue(footer.isLoading());

        // Both calls come before the looper runs; afterwards pages 2 and 3 have been asked for,
        // making three requests with page 1.
        fragment.onLoadMore(list);
        fragment.onLoadMore(list);
        ShadowLooper.idleMainLooper();
        // 20 + 20 + 5 rows give 45; the last, item 44, is row 4 of page 3, so "3-4".
        assertEquals(45, fragment.getItems().size());
        assertEquals("3-4", fragment.getItems().get(44));
        // One more than the 45 rows: the footer row.
        assertEquals(46, list.getAdapter().getItemCount());
        // The short page of 5 ends loading, so the footer stops asking for more.
        assertFalse(footer.isLoading());
        assertEquals(3, fragment.requested.size());
    }
}
