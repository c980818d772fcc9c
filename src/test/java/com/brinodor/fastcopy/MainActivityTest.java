package com.brinodor.fastcopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRunsMyAppThenMainActivityWithItsRows() {
        MainActivity activity = AppStart.start();
        assertTrue(activity.getApplication() instanceof MyApp);
        ListView list = activity.findViewById(R.id.home_list);
        assertEquals(3, list.getCount());
    }
}
