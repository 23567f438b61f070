package com.cynoria.tianmeile.modules;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs in its own JVM: the feedback SDK's state is static. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackBeforeInitTest {

    @Test
    public void unreadCountBeforeInitialisationFails() throws Exception {
        Js js = new Js();
        Js.Settled count = js.call("RNJalneVo", "getFeedbackUnreadCount");
        assertEquals(false, count.map().get("status"));
        assertEquals("FeedbackAPI not initialised", count.map().get("data"));
    }
}
