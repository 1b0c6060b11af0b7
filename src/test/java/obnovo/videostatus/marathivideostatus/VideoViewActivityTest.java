/*
 * Drives VideoViewActivity under Robolectric: playback of the path extra, the ads, and the
 * download and share buttons through Robolectric's DownloadManager shadow. build returns a
 * controller that has not been started, so each test chooses create or full setup. request reads a
 * queued download by id. complete broadcasts DOWNLOAD_COMPLETE for an id and idles the main looper
 * so the activity's receiver runs before the assertions.
 */
package obnovo.videostatus.marathivideostatus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    /**
     * The space checks that the download URI is percent-encoded.
     */
    private static final String PATH = "http://localhost:8765/good morning.mp4";

    private static ActivityController<VideoViewActivity> build(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("path", path);
        return Robolectric.buildActivity(VideoViewActivity.class, intent);
    }

    private static ShadowDownloadManager.ShadowRequest request(Context context, long id) {
        // Ids count up from 0 across the test's requests, so the second activity's download is 1.
        return shadowOf(shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id));
    }

    private static void complete(Context context, long id) {
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsThePath() {
        VideoViewActivity activity = build(PATH).setup().get();
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(PATH, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void adsAppearOnceLoaded() {
        // Only created, so the ads' onAdLoaded, posted to the main looper, has not run yet.
        VideoViewActivity activity = build(PATH).create().get();
        View banner = activity.findViewById(R.id.adView1);
        assertEquals(View.GONE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(activity.interstitialAds.isLoaded());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void downloadEnqueuesTheVideoIntoDownloads() {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        VideoViewActivity activity = build(PATH).setup().get();
        activity.download.performClick();
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager.ShadowRequest request = request(activity, 0);
        assertEquals("http://localhost:8765/good%20morning.mp4", request.getUri().toString());
        File file = new File(request.getDestination().getPath());
        assertEquals(downloads, file.getParentFile());
        // The file is named videostatus_, then digits, then .mp4, rather than taking its name from
        // the URL.
        assertTrue(file.getName(), file.getName().matches("videostatus_\\d+\\.mp4"));

        // A path with no file extension still lands in Downloads.
        VideoViewActivity other = build("http://localhost:8765/clip").setup().get();
        other.download.performClick();
        assertEquals(downloads, new File(request(other, 1).getDestination().getPath()).getParentFile());
    }

    @Test
    public void shareSendsTheFileOnlyWhenItsOwnDownloadCompletes() {
        VideoViewActivity activity = build(PATH).setup().get();
        activity.download.performClick();
        complete(activity, 0);
        // The completion of the download button's own request starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.share.performClick();
        complete(activity, 0);
        // A second broadcast for id 0 after share is ignored as well.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Marks the share's request 1 as successful before its completion broadcast.
        request(activity, 1).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        complete(activity, 1);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The shared URI names download 1.
        assertEquals("content://downloads/all_downloads/1", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
