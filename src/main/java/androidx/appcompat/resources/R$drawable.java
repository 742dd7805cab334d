/*
 * Holds one drawable resource id constant; the private constructor blocks instances.
 */
package androidx.appcompat.resources;

public final class R$drawable {
    public static final int abc_vector_test = 0x7f080080;

    private R$drawable() {
    }
}
