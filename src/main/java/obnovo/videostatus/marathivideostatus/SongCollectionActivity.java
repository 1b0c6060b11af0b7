/*
 * Shows a list of videos fetched as a JSON array. onCreate starts an interstitial ad that shows
 * itself once loaded, then binds a RecyclerViewAdapter to dataItems. It builds the request URL
 * from the "url1" extra, passed through justcode.RGBColor, followed by the "url2" extra unchanged,
 * and sends a Volley GET. The response callback turns each array element into a DataItem, appends
 * it to dataItems and refreshes the adapter.
 */
package obnovo.videostatus.marathivideostatus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongCollectionActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    Justcode justcode;
    /**
     * This list is handed to the adapter at creation and is later filled in place by the response
     * callback, not replaced.
     */
    private ArrayList<DataItem> dataItems = new ArrayList<>();
    RequestQueue requestQueue;
    InterstitialAd interstitialAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songcollection);
        this.justcode = Justcode.getDefault("JustCode", "Salt", new byte[16]);
        // Any exception during ad setup is swallowed, so the list is still set up and loaded
        // without ads.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            this.interstitialAds = new InterstitialAd(this);
            this.interstitialAds.setAdUnitId(getResources().getString(R.string.Fullscreen));
            this.interstitialAds.loadAd(adRequest);
            // The ad shows as soon as it finishes loading. A load failure is ignored and the
            // activity carries on.
            this.interstitialAds.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (SongCollectionActivity.this.interstitialAds.isLoaded()) {
                        SongCollectionActivity.this.interstitialAds.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
        } catch (Exception e) {
        }
        this.recyclerView = findViewById(R.id.recyclerview);
        this.adapter = new RecyclerViewAdapter(this, this.dataItems);
        this.recyclerView.hasFixedSize();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.recyclerView.setAdapter(this.adapter);
        this.requestQueue = Volley.newRequestQueue(this);
        // getExtras() returns null when the intent carries no extras, so the starting intent must
        // supply both "url1" and "url2".
        String url1 = getIntent().getExtras().getString("url1");
        String url2 = getIntent().getExtras().getString("url2");
        // Only url1 goes through RGBColor. url2 is appended to the result as-is on the next line.
        String url = this.justcode.RGBColor(url1);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url + url2, null, new Response.Listener<JSONArray>() {
            public void onResponse(JSONArray response) {
                try {
                    // Every element must have the string keys vid_name, video_url and vid_thumb. A
                    // missing key throws JSONException, which ends the loop and skips
                    // notifyDataSetChanged, so items added before it stay in the list unannounced.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject object = response.getJSONObject(i);
                        DataItem dataItem = new DataItem();
                        dataItem.setTitle(object.getString("vid_name"));
                        dataItem.setUrl(object.getString("video_url"));
                        dataItem.setThumbnailUrl(object.getString("vid_thumb"));
                        SongCollectionActivity.this.dataItems.add(dataItem);
                    }
                    SongCollectionActivity.this.adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and parse errors from Volley are ignored, leaving the list empty.
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The request runs asynchronously; Volley delivers onResponse on the main thread, so
        // touching the adapter there is allowed.
        this.requestQueue.add(request);
    }
}
