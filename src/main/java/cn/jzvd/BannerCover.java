/*
 * Mutable holder for one cover banner with a no-argument constructor and plain accessors. Gson in
 * Shared.commitListBanner serializes it by its private field names, so renaming url, thumbnailUrl
 * or mediaType changes the stored JSON keys.
 */
package cn.jzvd;

/**
 * One banner of a detail screen's cover pager: the media URL, its thumbnail and media type.
 */
public class BannerCover {

    private String url;
    private String thumbnailUrl;
    private String mediaType;

    public BannerCover() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
