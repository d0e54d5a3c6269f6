/*
 * Robolectric tests of the APK tab. Each test adds an APK by a different route: the file picker,
 * the folder browser, a URL served by a JDK HttpServer on loopback, or an ACTION_VIEW intent sent
 * at start. The test then polls until the package has a row (Rows.position >= 0). openApkTab
 * starts MainActivity, reveals the tab and drains the start-up activities, so the next started
 * activity is the one the test triggers. A server, if one was started, is stopped after each test.
 */
package com.ixletia.appcloner.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.testing.OptionDialogs;
import app.testing.Program;
import app.testing.Rows;
import app.testing.TestApks;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.nbsp.materialfilepicker.FolderPickerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The APK tab: the user adds APKs of their own, from a file, a URL, or from outside the app. */
@RunWith(RobolectricTestRunner.class)
public class OriginalApksImportTest {
    static final String PKG = "com.example.notes";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * JUnit makes a new instance per test, so every test reads the application fresh.
     */
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main;
    HttpServer server;

    @After
    public void stopServer() {
        // Only tests that call serve create a server; the others leave this null.
        if (server != null) {
            server.stop(0);
        }
    }

    private MyMasterFragment openApkTab() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Program.start().get();
        main.revealOriginalApksTab();
        // idleFor moves the main looper's clock ahead 300 ms, so posts delayed up to then also
        // run, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's own screens (onboarding) are not what these tests look at
        }
        return main.getOriginalApksTab().masterFragment;
    }

    /** Serves body at http://127.0.0.1:port/name; returns that URL. */
    private String serve(String name, byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, read back below; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/" + name, exchange -> {
            // The body length becomes the Content-Length; close then ends the exchange. With an
            // empty body the length 0 would make the JDK send chunked instead.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /** Taps "add from URL" and enters url. */
    private void addFromUrl(MyMasterFragment tab, String url) {
        tab.getView().findViewById(R.id.dup_0x7f0a0024).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Types the URL into the first EditText found in the dialog.
        ClonedAppsActionsTest.find(dialog.getWindow().getDecorView(), EditText.class).setText(url);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void importingAnApkFileAddsItsRow() throws Exception {
        File apk = TestApks.build(tmp.getRoot(), PKG, "Notes", 7);
        MyMasterFragment tab = openApkTab();
        // This button starts a picker, which is answered as a file browser would answer it, with
        // the APK's path under "result_file_path".
        tab.getView().findViewById(R.id.dup_0x7f0a0022).performClick();
        Program.idle();
        Intent picker = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result_file_path", apk.getPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Program.waitUntil(() -> Rows.position(tab, PKG) >= 0);
    }

    /** Add from folder: the folder browser starts in storage, a tap enters a folder, and each APK in it is added. */
    @Test
    public void addingFromAFolderAddsEachApkInIt() throws Exception {
        // The folder sits under the shadowed external storage root, where the browser is expected
        // to start, so "Download" is one of its entries.
        File folder = new File(Environment.getExternalStorageDirectory(), "Download");
        folder.mkdirs();
        TestApks.build(folder, PKG, "Notes", 7);
        TestApks.build(folder, "com.example.todo", "Todo", 2);
        MyMasterFragment tab = openApkTab();
        tab.getView().findViewById(R.id.dup_0x7f0a0021).performClick();
        Program.idle();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The browser is built from the intent main started, so its result can be returned to that
        // same request.
        FolderPickerActivity browser = Robolectric.buildActivity(FolderPickerActivity.class, picker.intent).setup().get();
        ListView folders = OptionDialogs.first(browser.getWindow().getDecorView(), ListView.class);
        int position = 0;
        while (!"Download".equals(folders.getAdapter().getItem(position))) {
            position++;
        }
        shadowOf(folders).performItemClick(position);
        // The first Button in the browser confirms the folder it has entered; its finishing shows
        // it has set a result.
        OptionDialogs.first(browser.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(browser.isFinishing());
        // The browser's own result intent is delivered to main as the answer to its request.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Program.waitUntil(() -> Rows.position(tab, PKG) >= 0 && Rows.position(tab, "com.example.todo") >= 0);
    }

    @Test
    public void importingFromALocalUrlAddsItsRow() throws Exception {
        File apk = TestApks.build(tmp.getRoot(), PKG, "Notes", 7);
        MyMasterFragment tab = openApkTab();
        addFromUrl(tab, serve("notes.apk", Files.readAllBytes(apk.toPath())));
        Program.waitUntil(() -> Rows.position(tab, PKG) >= 0);
    }

    @Test
    public void aFileThatIsNotAnApkIsRefusedWithItsMessage() throws Exception {
        MyMasterFragment tab = openApkTab();
        addFromUrl(tab, serve("notes.txt", "just some notes".getBytes(StandardCharsets.UTF_8)));
        // The refusal is two strings joined by a blank line; the wait compares it with the message
        // view of the latest dialog.
        String refused = main.getString(R.string.dup_0x7f120123) + "\n\n" + main.getString(R.string.dup_0x7f120124);
        Program.waitUntil(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && refused.contentEquals(message.getText());
        });
        // -1 means no row exists for PKG.
        assertEquals(-1, Rows.position(tab, PKG));
    }

    @Test
    public void anApkOpenedFromOutsideLandsInTheApkTab() throws Exception {
        File apk = TestApks.build(tmp.getRoot(), PKG, "Notes", 7);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No tab is revealed here: the APK's file URI and the package-archive MIME type alone must
        // bring the APK into the tab.
        main = Program.start(new Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MyMasterFragment tab = main.getOriginalApksTab().masterFragment;
        // tab is read once; the null check stops the poll from throwing if the tab was not yet
        // created.
        Program.waitUntil(() -> tab != null && Rows.position(tab, PKG) >= 0);
        // The APK tab is also the screen now shown.
        assertSame(main.getOriginalApksTab(), main.getCurrentFragment());
    }
}
