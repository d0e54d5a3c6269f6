/*
 * Exercises the networking options of the clone settings screen through the dialogs they open
 * under Robolectric and checks what reaches CloneSettings and what survives leaveAndReopen. Tests
 * unlock the full version, sometimes adding "donate_small", and use open to show an option's
 * dialog. They find fields by type in layout order with views, tap buttons between looper idles
 * with press, and let delayed binding updates apply with frame. Options that go over the network
 * are run against local servers on the loopback address. One is a JDK HttpServer serving a hosts
 * list and a 404; the other is a minimal SOCKS5 responder on its own thread. setPref writes
 * default shared preferences that point the code at those servers.
 */
package app.settings.networking;

import static app.testing.OptionDialogs.views;
import static app.testing.OptionDialogs.viewsIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.clone.asset.AssetProvider;
import app.testing.CloneSettingsScreen;
import app.testing.Program;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** The networking options of the clone settings screen, through the dialogs they open. */
@RunWith(RobolectricTestRunner.class)
public class NetworkingOptionsTest {
    /**
     * A new root folder for every test keeps stored settings and assets from leaking between
     * tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void disableNetworkingKeepsItsDelayHidesTheOtherOptionsAndGatesTheEnableDelay() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, AllNetworkingOption.class);
        // The checkboxes and text fields are addressed by their position in the dialog layout, so
        // reordering the layout changes what these indexes hit.
        List<CheckBox> boxes = views(dialog, CheckBox.class);
        boxes.get(0).performClick();
        boxes.get(1).performClick();
        views(dialog, EditText.class).get(0).setText("30");
        // Without "donate_small" the click on the third box is undone. frame gives that revert
        // time to apply before isChecked is read.
        boxes.get(2).performClick(); // the enable delay needs a small donation
        frame();
        assertFalse(boxes.get(2).isChecked());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        CloneSettings settings = screen.settings();
        assertTrue(settings.disableAllNetworking);
        assertEquals(30, settings.disableAllNetworkingDisableDelay);
        // The enable delay stays 0 because its box could not stay checked.
        assertEquals(0, settings.disableAllNetworkingEnableDelay);
        // Turning off all networking disables the first preference of the SOCKS proxy option.
        assertFalse(screen.option(SocksProxyOption.class).preferences.get(0).isEnabled());

        screen = screen.leaveAndReopen();
        assertTrue(screen.settings().disableAllNetworking);
        assertEquals(30, screen.settings().disableAllNetworkingDisableDelay);
        dialog = open(screen, AllNetworkingOption.class);
        // The earlier value 30 is replaced, not kept, when the text does not parse.
        views(dialog, EditText.class).get(0).setText("soon"); // not a number: stored as no delay
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, screen.settings().disableAllNetworkingDisableDelay);
    }

    @Test
    public void gatedOptionsLeaveTheirFieldWithoutDonationOrRoot() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        // Without the small donation the click leaves trustAllCertificates false and shows the
        // donation_small_required_message toast.
        screen.click(screen.option(TrustAllCertificatesOption.class));
        assertFalse(screen.settings().trustAllCertificates);
        assertEquals(screen.main.getString(R.string.donation_small_required_message), ShadowToast.getTextOfLatestToast());
        // The same gate applies to hiding the VPN connection; only the field is checked here.
        screen.click(screen.option(HideVpnConnectionOption.class));
        assertFalse(screen.settings().hideVpnConnection);

        // The hosts blocker dialog still opens, but its enable box reverts after frame, so OK
        // stores false.
        AlertDialog dialog = open(screen, HostsBlockerOption.class);
        CheckBox enable = views(dialog, CheckBox.class).get(0);
        enable.performClick();
        frame();
        assertFalse(enable.isChecked());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(screen.settings().hostsBlocker);
    }

    @Test
    public void networkingTogglesChangeAtOnceAndExplainWhatFollows() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        screen.click(screen.option(BackgroundNetworkingOption.class));
        assertTrue(screen.settings().disableBackgroundNetworking);
        // The toggle writes its field at once, with no confirm button. The dialog that follows
        // only explains, and it is dismissed so that the next latestDialog call returns the
        // cleartext dialog.
        assertEquals(screen.main.getString(R.string.action_works_after_restart), message(CloneSettingsScreen.latestDialog()));
        CloneSettingsScreen.latestDialog().dismiss();
        screen.click(screen.option(ClearTextNetworkingOption.class));
        assertTrue(screen.settings().disableClearTextNetworking);
        assertEquals(screen.main.getString(R.string._fg_cleartext_details), message(CloneSettingsScreen.latestDialog()));
    }

    /**
     * android.R.id.message is the standard message view of an AlertDialog. String.valueOf turns a
     * null text into "null" rather than throwing.
     */
    private static String message(AlertDialog dialog) {
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void hostsBlockerDownloadsTheHostsListAndStoresItOnOk() throws Exception {
        byte[] hosts = "127.0.0.1 ads.example\n".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port and backlog 0 takes the default. base is built
        // from the port that was actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hosts.txt", exchange -> {
            // The Content-Length equals the byte count; the 404 handler's -1 means the response
            // has no body.
            exchange.sendResponseHeaders(200, hosts.length);
            exchange.getResponseBody().write(hosts);
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // "donate_small" is added here so that the hosts blocker's enable box keeps its check.
            CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version", "donate_small");
            // The URL first points at /missing, so the first update must end in the update_failed
            // toast.
            setPref("hosts_file_url", base + "/missing");
            AlertDialog dialog = open(screen, HostsBlockerOption.class);
            dialog.findViewById(R.id.dup_0x7f0a009e).performClick();
            View clear = dialog.findViewById(R.id.dup_0x7f0a005a);
            // The clear control starts disabled while no hosts file has been imported.
            assertFalse(clear.isEnabled());
            File picked = tmp.newFile("hosts");
            dialog.findViewById(R.id.dup_0x7f0a00eb).performClick(); // import a hosts file
            Program.idle();
            // getNextStartedActivityForResult takes the picker the import click started.
            // receiveResult answers it with RESULT_OK and a "result_file_path" extra naming the
            // empty file, as a file chooser would.
            Intent picker = shadowOf(screen.main).getNextStartedActivityForResult().intent;
            shadowOf(screen.main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result_file_path", picked.getPath()));
            frame();
            // Once a file has been imported, the clear control becomes enabled.
            assertTrue(clear.isEnabled());
            dialog.findViewById(R.id.dup_0x7f0a00ea).performClick();
            String failed = screen.main.getString(R.string.update_failed);
            // The download finishes away from this call, so waitUntil polls for the toast.
            // startsWith allows text appended after the update_failed message.
            Program.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(failed));

            setPref("hosts_file_url", base + "/hosts.txt");
            // With the URL now pointing at /hosts.txt, the same control must end in the exact
            // ha_updated toast.
            dialog.findViewById(R.id.dup_0x7f0a00ea).performClick();
            String updated = screen.main.getString(R.string.ha_updated);
            Program.waitUntil(() -> updated.equals(ShadowToast.getTextOfLatestToast()));
            views(dialog, CheckBox.class).get(0).performClick();
            press(dialog, DialogInterface.BUTTON_POSITIVE);

            assertTrue(screen.settings().hostsBlocker);
            InputStream stored = screen.detail.getAssetProvider().getInputStream(AssetProvider.Asset.HOSTS_FILE);
            assertNotNull(stored);
            // The stored hosts asset holds exactly the downloaded bytes, not the empty file
            // imported earlier.
            assertArrayEquals(hosts, IOUtils.toByteArray(stored));
            stored.close();
        } finally {
            // The server is stopped even when an assertion fails; 0 means no wait for open
            // exchanges.
            server.stop(0);
        }
    }

    @Test
    public void socksProxyRefusesABadPortAndTestsThroughTheProxy() throws Exception {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, SocksProxyOption.class);
        List<EditText> fields = views(dialog, EditText.class);
        fields.get(0).setText("127.0.0.1");
        // "port" is not a number, so OK stores nothing and socksProxy stays false.
        fields.get(1).setText("port");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(screen.settings().socksProxy);

        // Backlog 1 is enough because answerSocks accepts a single connection; try-with-resources
        // closes the socket after the check.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> answerSocks(proxy)).start();
            // The "proxy_check_host" preference is set to the loopback address before the check
            // runs.
            setPref("proxy_check_host", "127.0.0.1");
            dialog = open(screen, SocksProxyOption.class);
            fields = views(dialog, EditText.class);
            fields.get(1).setText(Integer.toString(proxy.getLocalPort()));
            fields.get(2).setText("user");
            // The neutral button runs the proxy check. waitUntil polls until the success toast
            // appears, and only then is the proxy saved with OK.
            press(dialog, DialogInterface.BUTTON_NEUTRAL);
            String ok = screen.main.getString(R.string.toast_dialog_socks_5_test_ok);
            Program.waitUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
            press(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        CloneSettings settings = screen.settings();
        assertTrue(settings.socksProxy);
        assertEquals("127.0.0.1", settings.socksProxyHost);
        assertEquals("user", settings.socksProxyUsername);

        screen = screen.leaveAndReopen();
        assertTrue(screen.settings().socksProxy);
        assertEquals("user", screen.settings().socksProxyUsername);
    }

    /** A SOCKS5 server that accepts one connection without authentication and reports it made. */
    private static void answerSocks(ServerSocket server) {
        try (Socket socket = server.accept()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            // Greeting: a version byte, then a method count followed by that many method bytes,
            // all read and ignored.
            in.readUnsignedByte();
            in.readFully(new byte[in.readUnsignedByte()]);
            // Reply: version 5, method 0, meaning no authentication, so the client goes straight
            // to its request.
            out.write(new byte[] {5, 0});
            byte[] head = new byte[4];
            in.readFully(head);
            // head holds version, command, reserved and address type. Type 1 (IPv4) leaves 4+2=6
            // bytes, type 4 (IPv6) leaves 16+2=18 bytes, and otherwise a length byte names a host
            // that is followed by a 2-byte port.
            in.readFully(new byte[head[3] == 1 ? 6 : head[3] == 4 ? 18 : in.readUnsignedByte() + 2]);
            out.write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            // Blocks until the client sends or closes, so the socket stays open while the check
            // reads the reply.
            in.read();
        } catch (Exception ignored) {
            // the check reports what it got
        }
    }

    /**
     * commit writes synchronously, so the value is in place before the next click reads it.
     */
    private static void setPref(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    /**
     * Public and static so that NotificationOptionsTest can reuse it. It fails at once if the
     * click did not leave a dialog showing.
     */
    public static AlertDialog open(CloneSettingsScreen screen, Class<? extends app.clone.settings.base.CloneOption> type) {
        screen.click(screen.option(type));
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Lets the bindings apply what the dialog changed in their state. */
    public static void frame() {
        // Advancing the clock 50 ms runs messages posted with short delays, which a plain idle
        // would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * The idle before the click lets pending work settle, such as a setText or a reverted box. The
     * idle after it lets the button's handlers finish before callers assert.
     */
    public static void press(AlertDialog dialog, int button) {
        Program.idle();
        dialog.getButton(button).performClick();
        Program.idle();
    }
}
