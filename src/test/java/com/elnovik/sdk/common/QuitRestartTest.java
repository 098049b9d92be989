/*
 * Tests quitting, releasing resources, restarting and the patch query. The quit test installs a
 * SecurityManager that turns System.exit into an exception, recording the Unity messages seen at
 * that moment. The restart tests poll Robolectric's shadow for the activity start, since it may
 * happen after the call returns.
 */
package com.elnovik.sdk.common;

import android.content.Intent;
import android.os.Looper;

import com.elnovik.sdk.GameTestBase;
import com.elnovik.sdk.impl.MainActivity;
import com.u8.sdk.U8SDK;

import org.junit.Test;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class QuitRestartTest extends GameTestBase {

    @Test
    @SuppressWarnings("removal")
    public void quitGameTellsUnityThenEndsTheProcess() {
        final List<String> atExit = new ArrayList<String>();
        // checkPermission allows everything, so only exit is intercepted. checkExit copies unity
        // before throwing, which shows that OnQuitGame was sent before the exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                atExit.addAll(unity);
                atExit.add("exit " + status);
                throw new SecurityException("exit");
            }
        });
        try {
            SDKManager.getInstance().QuitGame();
            fail("the process did not end");
        } catch (SecurityException e) {
            // subList(1) skips the start-up message, and the exit status must be 0.
            assertEquals(Arrays.asList("OnQuitGame:", "exit 0"), atExit.subList(1, atExit.size()));
        } finally {
            // Removed in finally so that later code and tests run without the interceptor.
            System.setSecurityManager(null);
        }
        assertTrue(logs("U8SDK").contains("releaseResource"));
        // After a quit, onExitGame(false) is expected to send SelfQuitGame.
        U8SDK.getInstance().onExitGame(false);
        assertEquals("SelfQuitGame:", unity.get(unity.size() - 1));
    }

    @Test
    public void releaseResourceReachesTheUserPlugin() {
        SDKManager.getInstance().ReleaseResource();
        // releaseResource must be the newest U8SDK log line.
        assertEquals(Arrays.asList("releaseResource"), logs("U8SDK").subList(logs("U8SDK").size() - 1, logs("U8SDK").size()));
    }

    private Intent waitForStart() throws InterruptedException {
        // Polls 250 times, 20 ms apart, for about 5 s, without pumping the looper; returns null if
        // nothing started.
        for (int i = 0; i < 250; i++) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void restartStartsTheLaunchIntentAndEndsTheProcess() throws Exception {
        SDKManager.getInstance().restartApplication();
        Intent started = waitForStart();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The relaunch intent must carry FLAG_ACTIVITY_CLEAR_TOP, and the current activity must be
        // finishing.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
        assertTrue(waitForLog("U8Sophix", "killProcessSafely"));
    }

    @Test
    public void delayedRestartStartsOnlyAfterItsDelay() throws Exception {
        SDKManager.getInstance().restartApplication(300);
        // At 299 ms of the 300 ms delay nothing may start, even after a real 200 ms pause. The
        // final 1 ms makes the restart due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        Thread.sleep(200);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void patchQueryIsAnsweredWithNoPatch() {
        SDKManager.getInstance().queryAndLoadNewPatch("1.0.3");
        assertTrue(logs("U8Sophix").contains("queryAndLoadNewPatch: no patch for version 1.0.3"));
    }
}
