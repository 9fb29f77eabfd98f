// SKELETON: to be replaced
package unnamed;
public enum Facing { BACK, FRONT }
