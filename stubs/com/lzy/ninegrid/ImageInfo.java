package com.lzy.ninegrid;

// Stand-in for NineGridView's ImageInfo (com.lzy.widget:ninegridview, not served).

public class ImageInfo {

    private String thumbnailUrl;
    private String bigImageUrl;

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        // No getters here, unlike the library class.
        this.bigImageUrl = bigImageUrl;
    }
}
