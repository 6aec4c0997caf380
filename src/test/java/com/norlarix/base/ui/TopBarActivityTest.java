/*
 * Checks that TopBarActivity puts its TopBar and the activity's layout in one vertical column, bar
 * first, with the content starting right at the bar's bottom. ErrorPageActivity supplies the
 * layout and sets the title from onViewCreated.
 */
package com.norlarix.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlarix.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopBarActivityTest {
    public static class ErrorPageActivity extends TopBarActivity {
        @Override
        protected int onGetLayoutId() {
            return R.layout.view_error;
        }

        @Override
        protected void onViewCreated() {
            setTitleText("Album");
        }
    }

    @Test
    public void showsItsBarAboveTheContent() {
        // visible() attaches the window, so layout runs and the heights below are real.
        ErrorPageActivity activity = Robolectric.buildActivity(ErrorPageActivity.class).setup().visible().get();
        TopBar topBar = activity.getTopBar();
        // The parent of R.id.refresh is taken as the root of the inflated layout.
        View content = ((View) activity.findViewById(R.id.refresh).getParent());
        ViewGroup column = (ViewGroup) topBar.getParent();

        assertSame(column, content.getParent());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) column).getOrientation());
        assertEquals("Album", topBar.getTitleTextView().getText().toString());
        assertTrue(topBar.getHeight() > 0);
        // The content starts where the bar ends, so the two are stacked with no gap.
        assertEquals(topBar.getBottom(), content.getTop());
    }
}
