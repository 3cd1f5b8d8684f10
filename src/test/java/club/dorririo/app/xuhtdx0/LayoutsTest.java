package club.dorririo.app.xuhtdx0;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;

/**
 * Every layout of the app (src/main/res/layout) inflates with the app theme and holds each view that its code looks up (findViewById,
 * ButterKnife bindings, holder lookups), of the class the code casts it to. layout_views.txt lists, per
 * layout, id:class pairs read from the code (short names are android.widget/view/webkit classes, ~ stands
 * for club.dorririo.app.xuhtdx0. and ^ for android.support.; "<root>" is the inflated root itself).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    @Test
    public void everyLayoutHoldsTheViewsItsCodeLooksUp() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        Map<String, String[]> table = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                LayoutsTest.class.getResourceAsStream("layout_views.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                String[] parts = line.trim().split(" ");
                String[] old = table.get(parts[0]);
                List<String> views = new ArrayList<>();
                if (old != null) views.addAll(java.util.Arrays.asList(old));
                for (int i = 1; i < parts.length; i++) views.add(parts[i]);
                table.put(parts[0], views.toArray(new String[0]));
            }
        }
        List<String> faults = new ArrayList<>();
        for (String name : table.keySet()) {
            if (field(R.layout.class, name) == null) faults.add(name + ": no such layout");
        }
        FrameLayout parent = new FrameLayout(context);
        String[] files = new File("src/main/res/layout").list();
        assertTrue("run from the project folder", files != null);
        for (String file : files) {
            String name = file.replace(".xml", "");
            Field layout = field(R.layout.class, name);
            View root;
            try {
                root = inflater.inflate(layout.getInt(null), parent, false);
            } catch (Throwable e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                faults.add(name + ": does not inflate: " + cause);
                continue;
            }
            for (String entry : table.getOrDefault(name, new String[0])) {
                String id = entry.substring(0, entry.indexOf(':'));
                String type = entry.substring(entry.indexOf(':') + 1);
                View view;
                if (id.equals("<root>")) {
                    view = root;
                } else {
                    Field f = field(R.id.class, id);
                    view = f == null ? null : root.findViewById(f.getInt(null));
                }
                Class<?> wanted = load(type);
                if (view == null) faults.add(name + "/" + id + ": missing (" + type + ")");
                else if (wanted == null) faults.add(name + "/" + id + ": class " + type + " not found");
                else if (!wanted.isInstance(view)) faults.add(name + "/" + id + ": " + view.getClass().getName() + " is no " + type);
            }
        }
        assertTrue(faults.size() + " faults:\n" + String.join("\n", faults), faults.isEmpty());
    }

    /** A label or hint that reads as a view id or layout name tells a user nothing (texts the code sets at run time stay empty). */
    @Test
    public void noLayoutShowsAnIdAsText() throws Exception {
        Pattern attribute = Pattern.compile("android:(?:text|hint)=\"([^\"]*)\"");
        List<String> faults = new ArrayList<>();
        for (File file : new File("src/main/res/layout").listFiles()) {
            Matcher m = attribute.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            while (m.find()) {
                String text = m.group(1);
                if (field(R.id.class, text) != null || field(R.layout.class, text) != null
                        || text.matches("[A-Za-z][A-Za-z0-9]*_[A-Za-z0-9_]*")) {
                    faults.add(file.getName() + ": " + text);
                }
            }
        }
        assertTrue(faults.size() + " id texts:\n" + String.join("\n", faults), faults.isEmpty());
    }

    private static Field field(Class<?> c, String name) {
        try {
            return c.getField(name);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static Class<?> load(String type) {
        type = type.replace("~", "club.dorririo.app.xuhtdx0.").replace("^", "android.support.");
        String[] names = type.contains(".") ? new String[]{type}
                : new String[]{"android.widget." + type, "android.view." + type, "android.webkit." + type};
        for (String n : names) {
            try {
                return Class.forName(n);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        return null;
    }
}
