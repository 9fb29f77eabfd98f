package unnamed;

/** Flash setting of the camera screen, kept as the flash button's tag. */
public enum FlashState {
    ON, OFF
}
