package com.zalterel.passenger.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalterel.passenger.R;
import com.zalterel.passenger.TestSupport;
import com.zalterel.passenger.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The host's start command (README "Start"): launches SplashActivity under Robolectric, lets the
 * looper run past the splash delay, follows the activity it starts and prints the screen reached.
 * Uses the server named by -Dzalterel.server, else starts the stand-in server in-process.
 * -Dstart.signedIn=true signs a user in first, on the in-process server (TestSupport.signIn).
 * Not a test: surefire's default includes skip the name, so only -Dtest=StartApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        if (System.getProperty("zalterel.server") == null) {
            TestSupport.server();
        }
        if (Boolean.getBoolean("start.signedIn")) {
            TestSupport.signIn(RuntimeEnvironment.getApplication(), "00966500000001", "secret1");
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("Start: stayed on SplashActivity");
            return;
        }
        Activity reached = Robolectric.buildActivity(classOf(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder line = new StringBuilder("Start: ").append(reached.getClass().getSimpleName());
        TextView label = reached.findViewById(R.id.id_secret_label);
        if (label != null) {
            line.append(", first page: \"").append(label.getText()).append('"');
        }
        System.out.println(line);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
