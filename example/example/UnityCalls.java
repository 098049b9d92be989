/*
 * Drives the SDK from a plain text script under Robolectric. Each script line names a target and a
 * method. The method is found by reflection, its words are converted to the parameter types, and
 * it is invoked. After each call the main looper is pumped so posted work can finish before the
 * next line. find and wordCount share one rule: a Context parameter consumes no word, so their
 * counts cover only the script's own words. The order server and the Unity receiver are both set
 * up before the activity is built.
 */
package example;

import android.content.Context;
import android.os.Looper;

import com.cyrivik.tool.FileTool;
import com.elnovik.sdk.common.SDKManager;
import com.elnovik.sdk.impl.MainActivity;
import com.elnovik.sdk.tools.BuglySDK;
import com.elnovik.sdk.tools.DeviceTools;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import orderserver.OrderServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part: launches MainActivity, then makes the calls in the file named by -Dcalls,
 * one a line ("Class method args…"), and prints what each returns, every message sent to Unity
 * and the Android log.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCalls {

    @Test
    public void play() throws Exception {
        // From here on, Robolectric's ShadowLog echoes every android.util.Log call to standard
        // output.
        ShadowLog.stream = System.out;
        OrderServer.startAsProxy();
        // Installed before the activity is built, so a message delivered while the activity starts
        // is printed too.
        UnityPlayer.receiver = new UnityPlayer.MessageReceiver() {
            @Override
            public void onMessage(String gameObject, String method, String message) {
                System.out.println("Unity <- " + gameObject + "." + method + "(" + message + ")");
            }
        };
        // setup() takes the activity through create, start and resume, so it is live before the
        // first scripted call.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            // A blank line trims to one empty word, and a line starting with # is a comment; both
            // are skipped by the check below.
            String[] words = line.trim().split("\\s+");
            if (words.length < 2 || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            // Only SDKManager and FileTool are called on their singleton. Any other first word
            // means a static call, so target stays null, which Method.invoke ignores for static
            // methods. An unknown first word falls through to DeviceTools.
            Object target = words[0].equals("SDKManager") ? SDKManager.getInstance()
                    : words[0].equals("FileTool") ? FileTool.getInstance() : null;
            Class<?> type = target != null ? target.getClass()
                    : words[0].equals("BuglySDK") ? BuglySDK.class : DeviceTools.class;
            // words.length - 2 is the number of argument words. For example, "DeviceTools
            // getTotalMemory" gives 0, and getTotalMemory(Context) also counts 0, so it matches
            // exactly.
            Method method = find(type, words[1], words.length - 2);
            Class<?>[] params = method.getParameterTypes();
            // the last argument takes the rest of the line
            String[] args = line.trim().split("\\s+", 2 + wordCount(method));
            Object[] values = new Object[params.length];
            // arg starts at 2 to skip the class and method words. It advances only for non-Context
            // parameters, which keeps it in step with wordCount.
            for (int i = 0, arg = 2; i < params.length; i++) {
                if (params[i] == Context.class) {
                    values[i] = activity;
                } else if (params[i] == int.class) {
                    // A non-numeric word makes parseInt throw NumberFormatException, which ends
                    // the whole run.
                    values[i] = Integer.parseInt(args[arg++]);
                } else if (params[i] == boolean.class) {
                    // parseBoolean gives false for anything but a case-insensitive "true".
                    values[i] = Boolean.parseBoolean(args[arg++]);
                } else {
                    values[i] = args[arg++];
                }
            }
            // An exception thrown by the called method arrives wrapped in
            // InvocationTargetException; play declares it, so it stops the script.
            Object result = method.invoke(target, values);
            if (method.getReturnType() != void.class) {
                System.out.println("returned: " + result);
            }
            // lets the main looper, the order task and the file scan finish
            for (int i = 0; i < 25; i++) {
                // Each of the 25 rounds runs all due main-looper tasks, then sleeps 20 ms so other
                // threads can post theirs. That is about half a second per script line.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }

    /** How many words of the line a method takes: a Context is the activity. */
    private static int wordCount(Method method) {
        // For example, getTotalMemory(Context) counts 0 and a method of (Context, String) counts
        // 1.
        int count = 0;
        for (Class<?> param : method.getParameterTypes()) {
            if (param != Context.class) {
                count++;
            }
        }
        return count;
    }

    /** The method of that name taking that many words, else fewer (the last takes the rest). */
    private static Method find(Class<?> type, String name, int wordCount) {
        // An exact count returns at once. Otherwise the last method in getMethods order with
        // between 1 and wordCount - 1 words is kept, and its last parameter later takes the extra
        // words. A zero-word method is never a fallback, since it could take none of them.
        Method fewer = null;
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && wordCount(method) == wordCount) {
                return method;
            }
            if (method.getName().equals(name) && wordCount(method) > 0 && wordCount(method) < wordCount) {
                fewer = method;
            }
        }
        // Reached when neither an exact nor a shorter match exists, for example with a misspelt
        // name; the exception stops the script.
        if (fewer == null) {
            throw new IllegalArgumentException("no method " + type.getSimpleName() + "." + name);
        }
        return fewer;
    }
}
