package playstate;

/**
 * What the sharpness panel is bound to; it carries nothing of its own.
 */
public class SharpnessState {
}
