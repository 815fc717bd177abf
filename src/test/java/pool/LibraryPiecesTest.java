/*
 * Checks small library pieces one at a time on Robolectric. They are a list pool, AES string
 * sealing, a seeded random source, a bitmap size strategy, a wheel fling, the route registry, an
 * RTMP data source and the ExoPlayer factory. Each test builds its piece directly and asserts on
 * its results.
 */
package pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.core.util.Pools;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.contrarywind.view.WheelView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.crypto.AesCrypto;
import app.random.XorWowRandom;
import bitmap.pool.SizeStrategy;
import r5.ExoPlayerFactory;
import router.RouteRegistry;
import rtmp.source.RtmpDataSource;
import rtmp.source.RtmpDataSourceFactory;
import stub.PlainRenderer;
import wheel.scroll.ScrollTask;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void listPoolHandsBackAClearedList() {
        // release answers true when the list is taken back, and the next acquire gives that same
        // list with "used" cleared out.
        Pools.Pool<List<String>> pool = FactoryPools.createListPool(2);
        List<String> list = pool.acquire();
        list.add("used");
        assertTrue(pool.release(list));
        List<String> again = pool.acquire();
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }

    @Test
    public void aesCiphertextKeptAsAStringDecryptsBack() {
        // The sealed text is a String, and decrypting it with the same two 16-character strings
        // gives back the same UTF-8 text.
        String sealed = AesCrypto.encryptStringToString("mac=AA:BB:CC:DD:EE:01", "0123456789abcdef", "abcdef9876543210");
        assertEquals("mac=AA:BB:CC:DD:EE:01", new String(AesCrypto.decryptStringToBytes(sealed, "0123456789abcdef", "abcdef9876543210"), StandardCharsets.UTF_8));
    }

    @Test
    public void xorWowRepeatsItsSequenceForASeed() {
        // The same two seeds give the same first two values; changing the first seed from 7 to 8
        // changes the first value.
        XorWowRandom first = new XorWowRandom(7, 11);
        XorWowRandom second = new XorWowRandom(7, 11);
        int a = first.nextInt();
        assertEquals(a, second.nextInt());
        assertEquals(first.nextInt(), second.nextInt());
        assertNotEquals(a, new XorWowRandom(8, 11).nextInt());
    }

    @Test
    public void sizeStrategyHandsBackABitmapBigEnoughReconfiguredToTheAskedSize() {
        SizeStrategy strategy = new SizeStrategy();
        Bitmap big = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        strategy.put(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        strategy.put(big);
        // No stored bitmap covers 100×100, so null. The 40×40 one covers 30×30 and comes back
        // reconfigured to width 30. That leaves only the 10×10 one, which removeLast gives before
        // answering null when empty.
        assertNull(strategy.get(100, 100, Bitmap.Config.ARGB_8888));
        Bitmap reused = strategy.get(30, 30, Bitmap.Config.ARGB_8888);
        assertSame(big, reused);
        assertEquals(30, reused.getWidth());
        assertEquals(10, strategy.removeLast().getWidth());
        assertNull(strategy.removeLast());
    }

    @Test
    public void flingMovesTheWheelAndSettlesOnAnItem() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        // Item height and count are set on the fields directly, with no adapter, so item positions
        // are multiples of 50.
        wheel.itemHeight = 50;
        wheel.itemsCount = 10;
        ScrollTask fling = new ScrollTask(wheel, -1000);
        fling.run();
        assertEquals(10f, wheel.getTotalScrollY(), 0.01f);
        // The fling slows by 20 a step and moves 235 in all; the wheel then settles on item 5.
        for (int i = 0; i < 60; i++) {
            fling.run();
        }
        assertEquals(235f, wheel.getTotalScrollY(), 0.01f);
        shadowOf(Looper.getMainLooper()).idle();
        // 250 is item 5 at 50 per item, the item boundary nearest 235, reached once the posted
        // settling runs on the main looper.
        assertEquals(250f, wheel.getTotalScrollY(), 0.01f);
        assertEquals(5, wheel.selectedItem);
    }

    @Test
    public void routeRegistryClearEmptiesEveryTable() {
        RouteRegistry.routeMetas.put("/a/b", RouteMeta.build(RouteType.ACTIVITY, Object.class, "/a/b", "a", -1, 0));
        // A null interceptor is enough, since only emptiness is checked after clearAll.
        RouteRegistry.interceptors.add(null);
        RouteRegistry.clearAll();
        assertTrue(RouteRegistry.routeMetas.isEmpty());
        assertTrue(RouteRegistry.interceptors.isEmpty());
    }

    @Test
    public void rtmpSourceOpensItsStreamAndReadsItsEnd() throws IOException {
        RtmpDataSource source = new RtmpDataSourceFactory().createDataSource();
        // open answers C.LENGTH_UNSET, an unknown length, and hands the URI string to the source's
        // client.
        assertEquals(C.LENGTH_UNSET, source.open(new DataSpec(Uri.parse("rtmp://localhost/live/ride"))));
        assertEquals("rtmp://localhost/live/ride", source.rtmpClient.url);
        // Reading at once gives end of input, and after close the source reports no URI.
        assertEquals(C.RESULT_END_OF_INPUT, source.read(new byte[16], 0, 16));
        source.close();
        assertNull(source.getUri());
    }

    @Test
    public void playerFactoryBuildsPlayersOnTheGivenRenderers() {
        ExoPlayer player = ExoPlayerFactory.newInstance(RuntimeEnvironment.getApplication(), new Renderer[]{new PlainRenderer(C.TRACK_TYPE_VIDEO)},
                new DefaultTrackSelector(RuntimeEnvironment.getApplication()));
        // The factory uses exactly the given renderer array, here one video renderer.
        assertEquals(1, player.getRendererCount());
        assertEquals(C.TRACK_TYPE_VIDEO, player.getRendererType(0));
        player.release();

        // The simple player builds its own renderers, more than one, and each player is released
        // to free its resources.
        SimpleExoPlayer simple = ExoPlayerFactory.newSimpleInstance(RuntimeEnvironment.getApplication());
        assertTrue(simple.getRendererCount() > 1);
        simple.release();
    }
}
