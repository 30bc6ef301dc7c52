package com.bradato.fitnessbicycle;

import android.os.Looper;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import backend.FitnessBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend replacement on a free port of 127.0.0.1 for one test and points the app at it.
 */
public class BackendRule extends ExternalResource {
    FitnessBackend backend;

    @Override
    protected void before() throws Throwable {
        backend = new FitnessBackend(0);
        System.setProperty("fitnessbicycle.server", "http://127.0.0.1:" + backend.getPort());
    }

    @Override
    protected void after() {
        backend.stop();
        MyApplication.setUserData(null);
    }

    /** Signs in through the launcher screen, as a rider does. */
    void signIn(String account) {
        MyApplication.setUserData(null);
        LoginAndRegistActivity login = Robolectric.setupActivity(LoginAndRegistActivity.class);
        ((EditText) login.findViewById(R.id.etUserName)).setText(account);
        ((EditText) login.findViewById(R.id.etPassWord)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        until(() -> MyApplication.getUserData() != null);
    }

    /** Asks the backend directly, as another client would: the result object of path?query. */
    JSONObject ask(String pathAndQuery) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + backend.getPort() + pathAndQuery).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("result");
        }
    }

    /** Runs the main thread until the answers arrive and condition holds (at most 20 s). */
    static void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the answer did not come");
        }
    }
}
