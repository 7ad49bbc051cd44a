/*
 * Exposes a single getter that returns a VideoControl to callers.
 */
package app.util;

import app.video.VideoControl;

public interface VideoControllerProvider {
    VideoControl getVideoController();
}
