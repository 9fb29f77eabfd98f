package com.galrora.zoomcamera.gei;

/** One photo of the gallery, as the picker lists and selects it. */
public class ZxcPhotoBean {

    public String name;
    public String path;
    /** When the photo was added, in seconds. */
    public long dateAdded;
    public int width;
    public int height;
    public long size;
    public long duration;
    public String mimeType;

    public ZxcPhotoBean(String name, String path, long dateAdded, int width, int height, long size, long duration, String mimeType) {
        this.name = name;
        this.path = path;
        this.dateAdded = dateAdded;
        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;
        this.mimeType = mimeType;
    }
}
