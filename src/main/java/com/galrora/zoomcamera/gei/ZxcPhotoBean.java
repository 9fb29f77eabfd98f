// SKELETON: to be replaced
package com.galrora.zoomcamera.gei;
public class ZxcPhotoBean {
    public String path;
    public ZxcPhotoBean(String name, String path, long date, int width, int height, long size, long duration, String mimeType) { this.path = path; }
}
