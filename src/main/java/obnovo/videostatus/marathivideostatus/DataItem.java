package obnovo.videostatus.marathivideostatus;

/**
 * Holder for one list entry; each getter returns exactly the field its matching setter wrote.
 */
public class DataItem {

    String vid_name;
    String vid_thumb;
    String vid_url;

    public String getTitle() {
        return vid_name;
    }

    public void setTitle(String title) {
        this.vid_name = title;
    }

    public String getUrl() {
        return vid_thumb;
    }

    public void setUrl(String url) {
        this.vid_thumb = url;
    }

    public String getvideourl() {
        return vid_url;
    }

    public void setvideourl(String videourl) {
        this.vid_url = videourl;
    }
}
