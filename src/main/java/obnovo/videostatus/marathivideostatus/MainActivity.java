/*
 * Forwards the feed_url and feed_file strings to SongCollectionActivity as the extras url1 and
 * url2, then closes at once without showing a screen of its own.
 */
package obnovo.videostatus.marathivideostatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: opens the video list for the feed named by the settings feed_url and feed_file.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, SongCollectionActivity.class);
        intent.putExtra("url1", getString(R.string.feed_url));
        intent.putExtra("url2", getString(R.string.feed_file));
        startActivity(intent);
        // Without finish, pressing back from the list would return to this blank activity.
        finish();
    }
}
