package com.mivivik.cordova;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.mivivik.cordova.backend.Backend;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.utils.SharedPreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the backend stand-in runs for each test and api.base points at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    protected Backend backend;

    /**
     * The addresses of this run's backends. A backend on an earlier one's port would be handed the clients' kept
     * connections to that stopped backend, and Glide's cached pictures under the same URLs.
     */
    private static final Set<String> used = new HashSet<>();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        while (!used.add(backend.url())) {
            backend.stop();
            backend = Backend.start();
        }
    }

    /**
     * Answers still under way when a test ends would reach the next test's main looper before its app is there. Glide's
     * loads are cancelled, as closing their screens would: a late picture is then dropped, and a load that never ends
     * holds up no test.
     */
    @After
    public void stopBackend() throws Exception {
        settle(System.currentTimeMillis() + 30000);
        Object engine = ReflectionHelpers.getField(Glide.get(RuntimeEnvironment.getApplication()), "engine");
        for (Object job : ReflectionHelpers.<Map<?, ?>>getField(engine, "jobs").values().toArray()) {
            ReflectionHelpers.callInstanceMethod(job, "cancel");
        }
        backend.stop();
    }

    /** Signs in as the backend's user 1 ("tok-1"), storing what the login screens store. */
    protected void login() {
        SharedPreUtils.put("Token", "tok-1");
        SharedPreUtils.put("userId", 1);
        SharedPreUtils.put("name", "小鹿");
        SharedPreUtils.put("phone", "13800138000");
        SharedPreUtils.put("gender", 2);
        SharedPreUtils.put("avatar", backend.url() + "/img/avatar-1.png");
    }

    /**
     * Runs the main looper (and its delayed tasks up to 100 ms at a time) until condition holds, for up to 30 s; then,
     * the clock kept, until the app's requests still in flight are answered and the screen has handled the answers.
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                settle(end);
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        fail("condition not met in 30 s; backend saw " + backend.log);
    }

    /** Runs the main looper, its clock kept, until the app's requests under way are done, until end. */
    private void settle(long end) throws Exception {
        while (true) {
            boolean done = inFlight() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (done && inFlight() == 0) return;
            if (System.currentTimeMillis() > end) fail("requests unanswered in 30 s; backend saw " + backend.log);
            Thread.sleep(20);
        }
    }

    /** The requests queued or running in the app's OkHttp clients (OkGo's and http.HttpClient's). */
    private static int inFlight() {
        Dispatcher okGo = OkGo.getInstance().getOkHttpClient().dispatcher();
        Dispatcher http = ReflectionHelpers.<OkHttpClient>getStaticField(HttpClient.class, "client").dispatcher();
        return okGo.runningCallsCount() + okGo.queuedCallsCount() + http.runningCallsCount() + http.queuedCallsCount();
    }

    /** The activity that activity started last (null if none). */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Draws activity's window into <build dir>/screens/name.png, to look at. */
    protected static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Every visible text under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
