package app.video;

/**
 * The video controller a VideoControllerProvider hands out. Callers only pass it along, so it has
 * no members yet.
 */
public class VideoControl {
}
