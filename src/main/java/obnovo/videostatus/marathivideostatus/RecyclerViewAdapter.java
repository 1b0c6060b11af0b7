/*
 * Binds each DataItem of the list to a list_item row, showing its title and loading its thumbnail
 * through one shared Volley ImageLoader. The list is kept by reference, so getItemCount and
 * binding always read its current contents. A row's click listener starts VideoViewActivity with
 * the item's url as the path extra.
 */
package obnovo.videostatus.marathivideostatus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

/**
 * One row per video: its title and its thumbnail. A tap plays the video in VideoViewActivity.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private Context context;
    private ArrayList<DataItem> dataItems;
    private ImageLoader imageLoader;

    public RecyclerViewAdapter(Context context, ArrayList<DataItem> dataItems) {
        this.context = context;
        this.dataItems = dataItems;
        // The cache never keeps a bitmap, so every bind asks this adapter's own request queue for
        // the thumbnail again.
        this.imageLoader = new ImageLoader(Volley.newRequestQueue(context), new ImageLoader.ImageCache() {
            public Bitmap getBitmap(String url) {
                return null;
            }

            public void putBitmap(String url, Bitmap bitmap) {
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener keeps this item. A recycled row gets a new listener on its
        // next bind.
        final DataItem dataItem = this.dataItems.get(position);
        holder.title.setText(dataItem.getTitle());
        holder.thumbnail.setImageUrl(dataItem.getThumbnailUrl(), this.imageLoader);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(RecyclerViewAdapter.this.context, VideoViewActivity.class);
                intent.putExtra("path", dataItem.getUrl());
                RecyclerViewAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.dataItems.size();
    }

    /**
     * Looks up the title and thumbnail views once per inflated row rather than on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        NetworkImageView thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }
}
