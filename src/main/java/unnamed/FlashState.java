// SKELETON: to be replaced
package unnamed;
public enum FlashState { ON, OFF }
