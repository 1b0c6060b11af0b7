/*
 * Runs SongCollectionActivity under Robolectric against a local HTTP server that serves feed files
 * from a folder. Each test first calls serve, which stores the server in a field for stopServer; a
 * test that never served would fail in @After because the server is null. open builds the activity
 * from an intent carrying url1 and url2, then pumps the main looper until rows appear. The helpers
 * read rows as laid-out children of the RecyclerView.
 */
package obnovo.videostatus.marathivideostatus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SongCollectionActivityTest {
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Serves the files of dir over HTTP on this machine; port 0 takes a free one. */
    private String serve(int port, File dir) throws Exception {
        // A backlog of 0 takes the system default. The launcher test passes the feed_url port
        // here, so that port must be free.
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            // The request path is taken relative to dir, so /videos.json reads dir/videos.json.
            byte[] body = Files.readAllBytes(new File(dir, exchange.getRequestURI().getPath()).toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private static SongCollectionActivity open(Intent intent) throws Exception {
        SongCollectionActivity list = Robolectric.buildActivity(SongCollectionActivity.class, intent).setup().get();
        // Volley answers on its own threads, through the main looper: wait at most 5 s for both rows.
        for (int i = 0; i < 250 && (row(list, 1) == null || thumbnail(list, 1).getDrawable() == null); i++) {
            // idleFor advances the scheduler's clock and runs the posted callbacks; the sleep
            // gives Volley's real threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return list;
    }

    private static SongCollectionActivity open(String url1, String url2) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), SongCollectionActivity.class)
                .putExtra("url1", url1).putExtra("url2", url2));
    }

    private static RecyclerView rows(SongCollectionActivity list) {
        return list.findViewById(R.id.recyclerview);
    }

    private static View row(SongCollectionActivity list, int position) {
        // Null when fewer than position + 1 children are laid out.
        return rows(list).getChildAt(position);
    }

    private static ImageView thumbnail(SongCollectionActivity list, int position) {
        return row(list, position).findViewById(R.id.thumbnail);
    }

    @Test
    public void launcherOpensTheFeedsVideoList() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SongCollectionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(launcher.getString(R.string.feed_url), intent.getStringExtra("url1"));
        assertEquals(launcher.getString(R.string.feed_file), intent.getStringExtra("url2"));

        // Serving on feed_url's own port lets the launcher's address reach this server.
        serve(Uri.parse(intent.getStringExtra("url1")).getPort(), new File("stubs/feed"));
        SongCollectionActivity list = open(intent);
        assertEquals(2, rows(list).getChildCount());
        assertEquals("Good Morning", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("Festival", ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());
        assertNotNull(thumbnail(list, 0).getDrawable());
        assertNotNull(thumbnail(list, 1).getDrawable());
        // The interstitial was shown once it had loaded.
        assertFalse(list.interstitialAds.isLoaded());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void tappingARowPlaysItsVideo() throws Exception {
        SongCollectionActivity list = open(serve(0, new File("stubs/feed")), "videos.json");
        row(list, 1).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The feed lists absolute video URLs, so this address does not depend on the port serve
        // picked.
        assertEquals("http://localhost:8765/festival.mp4", play.getStringExtra("path"));
    }

    @Test
    public void unreachableFeedLeavesTheListEmpty() throws Exception {
        String url = serve(0, new File("stubs/feed"));
        // Stopped before open, so the feed request fails and no row is ever bound.
        server.stop(0);
        assertEquals(0, rows(open(url, "videos.json")).getChildCount());
    }

    @Test
    public void elementLackingAFieldEndsTheLoop() throws Exception {
        File dir = Files.createTempDirectory("feed").toFile();
        // The middle element has no vid_thumb.
        Files.write(new File(dir, "partial.json").toPath(), ("[{\"vid_name\":\"1\",\"video_url\":\"1\",\"vid_thumb\":\"1\"},"
                + "{\"vid_name\":\"2\",\"video_url\":\"2\"},{\"vid_name\":\"3\",\"video_url\":\"3\",\"vid_thumb\":\"3\"}]").getBytes());
        RecyclerView.Adapter adapter = rows(open(serve(0, dir), "partial.json")).getAdapter();
        // One, not two: the third, complete element is never reached.
        assertEquals(1, adapter.getItemCount());
    }
}
