package share;

/**
 * Hears a ShareTask's countdown.
 */
public interface ShareListener {
    /**
     * The time is up: the card goes away.
     */
    void onHide();

    /**
     * One second has passed; the seconds left.
     */
    void onAction(int action);
}
