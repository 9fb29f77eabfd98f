// Stand-in for the camera library and the camera device, which are not available here.
package unnamed;

public enum Hdr {
    ON, OFF
}
