// SKELETON: to be replaced
package unnamed;
public enum Hdr { ON, OFF }
