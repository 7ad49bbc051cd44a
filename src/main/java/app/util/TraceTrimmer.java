/*
 * Shortens stack traces by one of two strategies chosen by mode. Mode 1 keeps a fixed number of
 * frames from both ends, and any other mode collapses consecutively repeated runs of frames down
 * to maxFrames copies. The constructor stores maxFrames the same way for every mode.
 */
package app.util;

import app.trace.TrimmingStrategy;

import java.util.HashMap;
import java.util.Map;

public class TraceTrimmer implements TrimmingStrategy {

    public final int mode;

    public int maxFrames;

    public TraceTrimmer(int maxFrames, int mode) {
        this.mode = mode;
        if (mode != 2) {
            this.maxFrames = maxFrames;
        } else {
            this.maxFrames = maxFrames;
        }
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] frames) {
        switch (mode) {
            // With maxFrames 5 and 8 frames, postFrames is 2 and preFrames 3, so frames 0 to 2 and
            // 6 to 7 are kept; the head gets the extra frame when maxFrames is odd.
            case 1: {
                if (frames.length > maxFrames) {
                    StackTraceElement[] newFrames;
                    final int postFrames = maxFrames / 2;
                    final int preFrames = maxFrames - postFrames;
                    newFrames = new StackTraceElement[maxFrames];
                    System.arraycopy(frames, 0, newFrames, 0, preFrames);
                    System.arraycopy(frames, frames.length - postFrames, newFrames, preFrames, postFrames);
                    return newFrames;
                } else {
                    return frames;
                }
            }
            default: {
                int n = maxFrames;
                // Maps each frame to its latest index; only the frame at i is recorded, not frames
                // skipped as part of a loop.
                Map<StackTraceElement, Integer> lastAppearance = new HashMap<StackTraceElement, Integer>();
                StackTraceElement[] newFrames = new StackTraceElement[frames.length];
                int frameCount = 0;
                // number of consecutive copies of the current loop kept so far
                int repeatCount = 1;
                for (int i = 0; i < frames.length; i++) {
                    final StackTraceElement frame = frames[i];
                    final Integer previousAppearance = lastAppearance.get(frame);
                    lastAppearance.put(frame, i);
                    if (previousAppearance != null) {
                        // we know how long the loop iterations are
                        final int loopSize = i - previousAppearance;
                        // A repeat only counts when a full second copy fits before the end of the
                        // array.
                        boolean loopFound = i + loopSize <= frames.length;

                        // check for more iterations of the loop, starting with the previousAppearance-th entry and the i-th entry.
                        if (loopFound) {
                            for (int j = 0; j < loopSize; j++) {
                                if (!frames[previousAppearance + j].equals(frames[i + j])) {
                                    loopFound = false;
                                    break;
                                }
                            }
                        }

                        if (loopFound) {
                            int loopCount = i - previousAppearance;
                            // repeatCount starts at 1 for the copy already written, so at most
                            // maxFrames copies of a run are kept; further copies are skipped but
                            // still advance i. For A B A B A B C with maxFrames 2, the result is A
                            // B A B C.
                            if (repeatCount < n) {
                                System.arraycopy(frames, i, newFrames, frameCount, loopCount);
                                frameCount += loopCount;
                                repeatCount++;
                            }
                            i += loopCount - 1;
                        } else {
                            newFrames[frameCount++] = frames[i];
                            repeatCount = 1;
                        }
                    } else {
                        newFrames[frameCount++] = frames[i];
                        repeatCount = 1;
                    }
                }
                StackTraceElement[] elements = new StackTraceElement[frameCount];
                System.arraycopy(newFrames, 0, elements, 0, frameCount);

                // The caller gets the input array back when nothing was removed.
                if (frameCount < frames.length) {
                    return elements;
                } else {
                    return frames;
                }
            }
        }

    }
}
