// SKELETON: to be replaced
package unnamed;
public class FocusMarker {}
