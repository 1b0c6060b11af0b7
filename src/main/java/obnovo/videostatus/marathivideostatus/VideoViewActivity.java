/*
 * Plays the video whose address arrives in the "path" extra, with a banner and an interstitial ad
 * around it. The download and share buttons each set action and call DownloadVideo. DownloadVideo
 * hands the same address to DownloadManager, remembers the returned id in downloadId and registers
 * downloadReceiver for completion broadcasts. When the matching download finishes and action
 * contains "share", the receiver opens a send chooser with the downloaded file. onDestroy
 * unregisters the receiver only once a button has set action.
 */
package obnovo.videostatus.marathivideostatus;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class VideoViewActivity extends AppCompatActivity {
    Button download;
    InterstitialAd interstitialAds;
    Button share;
    /**
     * Stays null until a button is pressed; onDestroy relies on that null to tell whether the
     * receiver was ever registered.
     */
    private String action;
    String videoPath;
    VideoView videoView;
    /**
     * Holds the id returned by the most recent enqueue, compared against each completion
     * broadcast.
     */
    private long downloadId;

    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to -1 when the broadcast carries no download id.
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // action is always set before DownloadVideo registers this receiver, so it is non-null
            // here.
            if (reference == VideoViewActivity.this.downloadId && VideoViewActivity.this.action.contains("share")) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("video/*");
                sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // getUriForDownloadedFile gives a content URI for the finished file. The
                // read-permission flag set above lets the receiving app open it.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(reference));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "");
                VideoViewActivity.this.startActivity(sharingIntent);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);
        // Any failure while building either ad is swallowed, so playback setup below still runs.
        try {
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner));
            final RelativeLayout relativeLayout = findViewById(R.id.adView1);
            relativeLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    // The banner container is made visible only after an ad has actually loaded.
                    relativeLayout.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);
            this.interstitialAds = new InterstitialAd(this);
            this.interstitialAds.setAdUnitId(getResources().getString(R.string.Fullscreen));
            // The banner's AdRequest is reused here. The interstitial shows itself the moment it
            // loads.
            this.interstitialAds.loadAd(adRequest);
            this.interstitialAds.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (VideoViewActivity.this.interstitialAds.isLoaded()) {
                        VideoViewActivity.this.interstitialAds.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });

        } catch (Exception e) {
        }
        this.download = findViewById(R.id.imageButton);
        this.share = findViewById(R.id.imageButton2);
        // The same path is used for playback here and as the download URL in DownloadVideo.
        this.videoPath = getIntent().getExtras().getString("path");
        this.videoView = findViewById(R.id.VideoView);
        this.videoView.setVideoPath(this.videoPath);

        MediaController mediaController = new MediaController(this);
        this.videoView.setMediaController(mediaController);
        mediaController.setAnchorView(this.videoView);
        this.videoView.requestFocus();
        this.videoView.start();
        this.download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // action tells the completion receiver what to do: "download" only saves the file,
                // while "share" also sends it.
                VideoViewActivity.this.action = "download";
                VideoViewActivity.this.DownloadVideo();
            }
        });
        this.share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoViewActivity.this.action = "share";
                VideoViewActivity.this.DownloadVideo();
            }
        });
    }

    void DownloadVideo() {
        // Only spaces are percent-encoded, so Uri.parse gets a usable URL. For example, "my
        // clip.mp4" becomes "my%20clip.mp4".
        String url = this.videoPath.replaceAll(" ", "%20");
        // For example, if currentTimeMillis returns T, the file is "videostatus_T.mp4" for an .mp4
        // URL and "videostatus_T" with no extension otherwise.
        String fileName = "videostatus_" + System.currentTimeMillis();
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Only URLs containing ".mp4" get a video MIME type and the ".mp4" extension. The timestamp
        // keeps repeated downloads from colliding.
        if (url.contains(".mp4")) {
            request.setMimeType("video/*");
            fileName = fileName + ".mp4";
        }
        // The file is written to the shared public Downloads directory under the name built above.
        File destinationFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        request.setDescription("Downloading via " + getString(R.string.app_name));
        // The system notification stays visible after completion, so the user can open the file
        // from it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(destinationFile));
        // downloadId keeps only the newest download, so a completion for an earlier one no longer
        // matches.
        downloadId = downloadManager.enqueue(request);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registration happens on every call, with the same receiver object each time.
        registerReceiver(this.downloadReceiver, intentFilter);
        Toast.makeText(getApplicationContext(), "Download Started", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // action is set only by the button handlers, right before DownloadVideo registers the
        // receiver, so a non-null value marks a registration to undo.
        if (this.action != null) {
            unregisterReceiver(this.downloadReceiver);
        }
    }
}
