package com.norlarix.base;

import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SanityTest {
    @Test
    public void starts() {
        assertNotNull(RuntimeEnvironment.getApplication().getString(com.norlarix.minigrowth.R.string.app_name));
    }
}
