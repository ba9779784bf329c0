package com.melnovio.theme.personalized.home;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start command: the Application, then a first-commit activity, a step, and a PNG each. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunnerTest {

    @After
    public void clear() {
        System.clearProperty("app.start");
        System.clearProperty("app.steps");
        System.clearProperty("app.out");
        System.clearProperty("app.servers");
    }

    @Test
    public void startsTheActivityRunsTheStepsAndWritesAScreenEach() throws Exception {
        File out = new File("target/screens-test");
        System.setProperty("app.start", ".TrackedActivity");
        System.setProperty("app.steps", "wait:100;back");
        System.setProperty("app.out", out.getPath());
        System.setProperty("app.servers", "false");
        new AppRunner().run();

        List<String> sent = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent.add(intent.getAction());
        }
        assertTrue(sent.contains(AppContext.CONFIG_LOAD_FINISHED));
        assertTrue(sent.contains("hs.app.session.SESSION_START"));
        assertTrue(sent.contains("hs.app.session.SESSION_END"));
        assertTrue(new File(out, "step-00.png").length() > 0);
        assertTrue(new File(out, "step-01.png").length() > 0);
    }
}
