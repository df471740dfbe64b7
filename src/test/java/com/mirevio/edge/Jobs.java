package com.mirevio.edge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.mirevio.edge.mccompanion.AdminLauncherActivity;
import com.mirevio.edge.mccompanion.fragments.AdminMenuFragment;
import com.mirevio.edge.utils.DataUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.Robolectric;

/** Shared steps of the job tests: waiting for the app's background work, signing in as the seeded loan officer, reading what the S3 stand-in keeps. */
public final class Jobs {

    public static final String EMAIL = "jordan.lee@lendingco.example";
    public static final String PASSWORD = "Harbor#2024";

    private Jobs() {
    }

    /** Runs the main looper until the condition holds (the app's Worker threads and AsyncTasks post back to it). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Signs in through LoginFragment, as a loan officer does, and waits for the admin menu. */
    public static AdminLauncherActivity signIn() throws InterruptedException {
        AdminLauncherActivity activity = tapSignIn();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AdminMenuFragment
                && DataUtils.mUserInfo != null);
        return activity;
    }

    /** Opens the login screen as after a logout, types the loan officer's email and password and taps SIGN IN. */
    public static AdminLauncherActivity tapSignIn() {
        DataUtils.getInstance().userId = -1;
        DataUtils.mUserInfo = null;
        DataUtils.getInstance().setLoggedInStatus(false);
        AdminLauncherActivity activity = Robolectric.buildActivity(AdminLauncherActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(EMAIL);
        ((EditText) activity.findViewById(R.id.password)).setText(PASSWORD);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    /** The bytes of an object the stand-in's S3 keeps, read from the bucket's host as the SDK addresses it. */
    public static byte[] stored(String bucket, String key) throws IOException {
        try (InputStream in = new URL("https://" + bucket + ".s3.amazonaws.com/" + key).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Runs the step with the JVM's proxy selector asking route first; a null route leaves the connection as it was. */
    public static void routed(Function<URI, List<Proxy>> route, Callable<?> step) throws Exception {
        ProxySelector plain = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                List<Proxy> proxies = route.apply(uri);
                return proxies != null ? proxies : plain.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            step.call();
        } finally {
            ProxySelector.setDefault(plain);
        }
    }
}
