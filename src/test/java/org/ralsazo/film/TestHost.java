package org.ralsazo.film;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.ralsazo.film.network.RetrofitClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.Backend;

/**
 * Shared by the tests and the start command. Starts the backend stand-in where the app's base_url
 * setting points, waits for its replies, and plays the host's part: it starts the activities that
 * the app asks for.
 */
public final class TestHost {
    private static final String RUNNING = "film.backend.running";

    public static Backend backend;

    /**
     * The port of the app's base_url setting, where the server is to answer.
     */
    private static int port() {
        return URI.create(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
    }

    /**
     * A fresh stand-in for each test; the one a former test left is stopped first, even when it was
     * started in another Robolectric sandbox.
     */
    public static Backend startBackend() throws IOException {
        stopBackend();
        backend = new Backend(port());
        Backend started = backend;
        System.getProperties().put(RUNNING, (Runnable) started::stop);
        return backend;
    }

    /**
     * Puts a failing server where the stand-in was: it answers every request with this status and
     * body.
     */
    public static void answerAll(int status, String body) throws IOException {
        stopBackend();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port()), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.getProperties().put(RUNNING, (Runnable) () -> server.stop(0));
    }

    public static void stopBackend() {
        Object running = System.getProperties().remove(RUNNING);
        if (running instanceof Runnable) {
            ((Runnable) running).run();
        }
    }

    /**
     * Runs the main looper and waits, up to ten seconds, for the server's replies to make the
     * condition true.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /**
     * Waits until the app has no request in flight and its replies have been handled.
     */
    public static void waitForReplies() {
        OkHttpClient client = (OkHttpClient) RetrofitClient.getRetrofitInstance().callFactory();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The next activity that the app started, without starting it.
     */
    public static Intent nextStarted() {
        shadowOf(getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Waits for the app to start an activity and starts it, as the host would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow() throws ClassNotFoundException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /**
     * The app from its launcher activity to the main screen, against a fresh stand-in.
     */
    public static MainActivity launch() throws Exception {
        startBackend();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launcher);
        Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
        return follow();
    }

    /**
     * Signs in as a user would: the account tab's button opens the sign-in, which returns to a fresh
     * main screen.
     */
    public static MainActivity signIn(MainActivity main, String email, String password) throws Exception {
        showTab(main, R.id.nav_account);
        main.findViewById(R.id.sign_out).performClick();
        LoginActivity login = follow();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return follow();
    }

    public static void showTab(MainActivity main, int itemId) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(itemId);
        shadowOf(getMainLooper()).idle();
    }

    public static Fragment shownFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }
}
