/*
 * Reads each bundled HTML page from the app's assets and cross-checks it against the Java screens
 * that load it. check() first asserts that every function the app invokes through javascript: URLs
 * is defined in the page. It then scans the page for bridge calls with a regular expression and
 * asserts that each name exists as a JavascriptInterface-annotated method on at least one of the
 * given bridge classes.
 */
package com.valrira.student.exercise;

import static org.junit.Assert.assertTrue;

import android.webkit.JavascriptInterface;

import com.valrira.student.activity.LookExerciseExplainActivity;
import com.valrira.student.activity.OnlineExerciseWebDisActivity;
import com.valrira.student.activity.ReExerciseActivity2;
import com.valrira.student.adapter.VideoDetailListAdapter;
import com.valrira.student.fragment.DoExerciseFragment;
import com.valrira.student.fragment.LookExerciseFragment;
import com.valrira.student.javascript.ExerciseJavaScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The bundled pages the exercise screens load (from the app's assets): each defines the functions its screens call
 * through javascript: URLs, and every bridge method it calls exists, annotated, on the objects its screens register.
 */
@RunWith(RobolectricTestRunner.class)
public class ExercisePagesTest {

    private static String asset(String name) throws Exception {
        // Reads the whole asset into memory and decodes it as UTF-8; with a 4096-byte buffer, read
        // returns at least 1 until the end of the stream, where it returns -1.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static Set<String> bridgeMethods(Class<?>... bridges) {
        Set<String> names = new HashSet<>();
        for (Class<?> c : bridges) {
            for (Method m : c.getMethods()) if (m.isAnnotationPresent(JavascriptInterface.class)) names.add(m.getName());
        }
        return names;
    }

    /** Functions the page defines, the app calls; the bridge calls the page makes, the app offers. */
    private static void check(String page, String[] calledByApp, Class<?>... bridges) throws Exception {
        String html = asset(page);
        for (String fn : calledByApp) {
            // A literal substring test, so a page that assigns the function to a variable instead
            // of declaring it with "function name(" would not match.
            assertTrue(page + " defines " + fn, html.contains("function " + fn + "("));
        }
        Set<String> offered = bridgeMethods(bridges);
        Set<String> used = new HashSet<>();
        // Group 1 catches names quoted inside call('x' or has('x'; group 2 catches direct
        // window.android.x( calls. Example: "window.android.nextClick()" adds nextClick.
        Matcher m = Pattern.compile("(?:call|has)\\('(\\w+)'|window\\.android\\.(\\w+)\\(").matcher(html);
        while (m.find()) used.add(m.group(1) != null ? m.group(1) : m.group(2));
        // Without this, a page whose calls the pattern misses entirely would pass the loop below
        // with nothing checked.
        assertTrue(page + " talks to the app", !used.isEmpty());
        // a page shared by several screens calls a method only when its screen's bridge has it (has / call check)
        for (String name : used) {
            assertTrue(page + " calls android." + name + " which no screen offers", offered.contains(name));
        }
    }

    @Test
    public void pagesMatchTheirScreens() throws Exception {
        String[] question = {"setContent", "showResult"};
        // Two screens register bridges for this page, so its calls are checked against the union
        // of both classes' methods.
        check("questionWeb/onlineExercise.html", question, ExerciseJavaScript.class, OnlineExerciseWebDisActivity.JavaScriptInterface.class);
        check("questionWeb/reExercise.html", question, ReExerciseActivity2.JavaScriptInterface.class);
        check("questionWeb/doExercise.html", question, DoExerciseFragment.JavaScriptInterface.class);
        check("questionWeb/lookExercise.html", new String[]{"setContent"}, LookExerciseFragment.JavaScriptInterface.class);
        check("questionWeb/exerciseExplain.html", question, LookExerciseExplainActivity.JavaScriptInterface.class);
        // The video description page needs three functions of its own rather than the question
        // pair.
        check("videodesc.html", new String[]{"setContent", "setSingleLine", "setExpand"}, VideoDetailListAdapter.JavaScriptInterface.class);
    }
}
