package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.evnolia.basic.router.ARouterConstants;
import com.evnolia.cycle.AppTestBase;
import com.evnolia.cycle.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import share.ViewShare;

public class JsBridgeTest extends AppTestBase {

    @Test
    public void shopListCallOpensMainOnTheShopTab() {
        new JsBridge(RuntimeEnvironment.getApplication()).ToShoplist("{}");
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra(ARouterConstants.MAIN_TAB_CURRENT, 0));
    }

    @Test
    public void viewShareWritesAPngOrReportsFailure() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("poster");
        ViewShare.measureView(view, 200, 100);
        List<Object> results = new ArrayList<>();
        ViewShare.ShareCallback callback = new ViewShare.ShareCallback() {
            @Override
            public void onSuccess(String path) {
                results.add(path);
            }

            @Override
            public void onFailure(Throwable error) {
                results.add(error);
            }
        };

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ViewShare.saveViewAsPng(view, "poster", callback);
        assertTrue(new File((String) results.get(0)).length() > 0);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ViewShare.saveViewAsPng(view, "poster", callback);
        assertTrue(results.get(1) instanceof Throwable);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
