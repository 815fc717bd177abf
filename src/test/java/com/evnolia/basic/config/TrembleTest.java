package com.evnolia.basic.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrembleTest {

    @Test
    public void firesOnFifthQuickTapOnly() throws InterruptedException {
        Tremble tremble = new Tremble(5, 800L);
        for (int i = 0; i < 4; i++) {
            assertFalse(tremble.count());
        }
        assertTrue(tremble.count());

        for (int i = 0; i < 4; i++) {
            assertFalse(tremble.count());
        }
        Thread.sleep(1200L);
        assertFalse("a slow fifth tap starts over", tremble.count());
    }
}
