// SKELETON: to be replaced
package unnamed;
public enum Audio { ON, OFF }
