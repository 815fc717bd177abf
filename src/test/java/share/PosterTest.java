/*
 * Checks that ShareManager draws a share poster with the signed-in user's name and avatar, and
 * saves it as freeminprogram.png in external storage. It also checks that an avatar which fails to
 * load does not stop the poster. Rx schedulers are set to trampoline, storage is mounted and
 * permissions are granted. The test then polls for the file while idling the main looper. The
 * @After method restores the Rx hooks and the account so later tests don't inherit them.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import com.evnolia.basic.model.login.UserAcountBean;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.cycle.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import account.AccountManager;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class PosterTest extends AppTestBase {

    @After
    public void resetSchedulers() {
        // Plugin handlers are static, so without this reset the trampoline schedulers would stay
        // for other tests in the same JVM.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        AccountManager.getInstance().setAccount(null);
    }

    @Test
    public void momentsPosterIsDrawnWithTheUsersNameAndSavedAsAPng() throws Exception {
        // Trampoline runs io and main-thread work on the calling thread, in order, so the poster
        // pipeline does not depend on background threads.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real 20×20 PNG file gives the avatar loader an image it can decode.
        File avatar = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserAcountEntity user = new UserAcountEntity();
        user.account = new UserAcountBean();
        user.account.name = "骑手小王";
        user.account.avatar = avatar.getAbsolutePath();
        AccountManager.getInstance().setAccount(user);

        Activity page = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        ShareManager poster = ShareManager.create(page);
        poster.share("3", page);
        File png = new File(Environment.getExternalStorageDirectory(), "freeminprogram.png");
        // Polls at most 50 times, 100 ms apart, about 5 s in all. Each pass idles the main looper
        // so posted drawing and saving work can run. The loop stops as soon as the file exists.
        for (int i = 0; i < 50 && !png.exists(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("骑手小王", poster.nameView.getText().toString());
        // A positive width shows the name view was laid out, not only given its text.
        assertTrue(poster.nameView.getWidth() > 0);
        Bitmap saved = BitmapFactory.decodeFile(png.getAbsolutePath());
        assertNotNull(saved);
        // The saved image has the container's width, so the whole container was captured.
        assertEquals(poster.container.getWidth(), saved.getWidth());

        // An avatar that fails to load leaves the placeholder, and the poster is still shared.
        png.delete();
        // A path that does not exist makes the avatar load fail.
        user.account.avatar = avatar.getAbsolutePath() + ".missing";
        ShareManager.create(page).share("3", page);
        for (int i = 0; i < 50 && !png.exists(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(png.exists());
    }
}
