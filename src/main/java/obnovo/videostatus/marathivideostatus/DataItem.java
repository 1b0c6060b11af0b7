/*
 * Holds one video entry: its name, playback URL and thumbnail URL. The title, url and thumbnail
 * accessors read and write the fields vid_name, video_url and vid_thumb.
 */
package obnovo.videostatus.marathivideostatus;

public class DataItem {

    String vid_name;
    String video_url;
    String vid_thumb;

    public String getTitle() {
        return vid_name;
    }

    public void setTitle(String title) {
        this.vid_name = title;
    }

    public String getUrl() {
        return video_url;
    }

    public void setUrl(String url) {
        this.video_url = url;
    }

    public String getThumbnailUrl() {
        return vid_thumb;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.vid_thumb = thumbnailUrl;
    }
}
