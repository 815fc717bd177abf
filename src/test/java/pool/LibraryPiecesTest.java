package pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.random.XorWowRandom;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void listPoolHandsBackAClearedList() {
        Pools.Pool<List<String>> pool = FactoryPools.createListPool(2);
        List<String> list = pool.acquire();
        list.add("used");
        assertTrue(pool.release(list));
        List<String> again = pool.acquire();
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }

    @Test
    public void xorWowRepeatsItsSequenceForASeed() {
        XorWowRandom first = new XorWowRandom(7, 11);
        XorWowRandom second = new XorWowRandom(7, 11);
        int a = first.nextInt();
        assertEquals(a, second.nextInt());
        assertEquals(first.nextInt(), second.nextInt());
        assertNotEquals(a, new XorWowRandom(8, 11).nextInt());
    }
}
