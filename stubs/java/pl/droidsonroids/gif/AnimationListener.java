// Stand-in for the android-gif-drawable (its native decoder cannot load here).
package pl.droidsonroids.gif;

/**
 * Stand-in for android-gif-drawable's listener: told each time a loop of the animation ends.
 */
public interface AnimationListener {

    /** loopNumber counts the finished loops from 0. */
    void onAnimationCompleted(int loopNumber);
}
