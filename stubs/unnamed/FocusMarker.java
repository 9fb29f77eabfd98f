// Stand-in for the camera library and the camera device, which are not available here.
package unnamed;

/** Marker drawn where the camera focuses; the stand-in draws none. */
public class FocusMarker {
}
