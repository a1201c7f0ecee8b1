/*
 * Runs the app under Robolectric as a scripted, text-driven session: `main` hands this class to
 * JUnit, and the single test boots the app through `AppHost.launch`. The test then replays one
 * action per input line against that same host. Every action's outcome, or its error, is followed
 * by a fresh `host.screen()` dump, so the output reads as a transcript. The input is the file
 * named by the `actions` system property, or standard input. `AppHost.close` runs once, after the
 * input ends.
 */
package com.welsara.ssenterprise;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: boots Robolectric, starts the backend stand-in, launches StartUpActivity as the launcher
 * does, then takes the user's actions, one a line, from the file named by -Dactions (else standard
 * input) and prints the screen after each:
 *   tap ID|TEXT · tapn N ID|TEXT · longpress ID|TEXT · type ID TEXT · pick ID ROW · scroll ID TEXT ·
 *   pull ID · swipe ID PAGE · button TEXT · back · wait MILLIS · photo · image NAME · file NAME TEXT ·
 *   notification · shot FILE.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class AppStart {

    /**
     * JUnitCore runs the test outside any IDE or build runner. Failure traces go to standard
     * output, and the exit status is 0 only when the run succeeded, so a script can check it.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost().launch();
        System.out.print(host.screen());
        // A missing or empty `actions` property both fall back to standard input.
        String file = System.getProperty("actions");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(file == null || file.isEmpty()
                ? System.in : new FileInputStream(file), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                // Blank lines and lines starting with `#` are skipped without being echoed or
                // followed by a screen dump.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // The limit of 3 keeps the rest of the line whole in `w[2]`, so text with spaces
                // survives. For example, `type et_name 张 伟` gives `w = {"type", "et_name", "张
                // 伟"}`.
                String[] w = line.split(" ", 3);
                try {
                    switch (w[0]) {
                        // `tap`, `longpress` and `button` take everything after their keyword and
                        // its space, so a target may contain spaces. A bare `tap` makes
                        // `substring` throw, and the handler below reports that.
                        case "tap": host.tap(line.substring(4)); break;
                        case "tapn": host.tap(Integer.parseInt(w[1]), w[2]); break;
                        case "longpress": host.longPress(line.substring(10)); break;
                        case "pull": host.pullDown(w[1]); break;
                        case "swipe": host.swipe(w[1], Integer.parseInt(w[2])); break;
                        case "photo": host.takePicture(); break;
                        // A path such as `image DCIM/Screenshots/a.png` gives the folder
                        // `DCIM/Screenshots` and the name `a.png`. A bare name goes to
                        // `DCIM/Camera`, or to `Documents` for `file`.
                        case "image": AppHost.addDeviceImage(folder(w[1], "DCIM/Camera"), new File(w[1]).getName()); break;
                        case "file": AppHost.addDeviceFile(folder(w[1], "Documents"), new File(w[1]).getName(),
                                (w.length > 2 ? w[2] : "").getBytes(StandardCharsets.UTF_8)); break;
                        case "notification": host.openNotification(); break;
                        case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                        case "pick": host.pick(w[1], Integer.parseInt(w[2])); break;
                        case "scroll": host.scrollTo(w[1], w[2]); break;
                        case "button": host.button(line.substring(7)); break;
                        case "back": host.backKey(); break;
                        case "wait": host.pass(Long.parseLong(w[1])); break;
                        case "shot": host.shot(w[1]); break;
                        default: System.out.println("unknown action: " + w[0]);
                    }
                } catch (AssertionError | RuntimeException e) {
                    System.out.println("! " + String.valueOf(e.getMessage()).split("\n")[0]);
                }
                System.out.print(host.screen());
            }
        }
        AppHost.close();
    }

    /** The folder of a NAME given with one (DIR/NAME), else the phone's usual one. */
    private static String folder(String name, String usual) {
        // `getParent` is null for a name without a separator, which is what selects the usual
        // folder.
        String parent = new File(name).getParent();
        return parent == null ? usual : parent;
    }
}
