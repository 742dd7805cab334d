/*
 * One process-wide holder: setCurrent replaces the held item, and passing null clears it.
 */
package state;

/**
 * The item the listen screen is playing; ReadListenActivity clears it when a chapter is picked
 * from the chapter list.
 */
public class ListenSession {
    private static final ListenSession instance = new ListenSession();
    private Object current;

    public static ListenSession getInstance() {
        return instance;
    }

    public void setCurrent(Object current) {
        this.current = current;
    }
}
