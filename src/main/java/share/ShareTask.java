/*
 * seconds is public and is lowered by one on each ShareManager tick; the listener is fixed when
 * the task is made.
 */
package share;

/**
 * The countdown of a share card: after the given seconds ShareManager tells the listener to hide
 * it.
 */
public class ShareTask {
    public int seconds;
    public final ShareListener listener;

    public ShareTask(int seconds, ShareListener listener) {
        this.seconds = seconds;
        this.listener = listener;
    }
}
