/*
 * Carries one chapter index fixed at construction; no setter changes it afterwards.
 */
package com.valtemex.hotnovel.bean.event;

/**
 * Posted by the audio service with the index of the chapter it moved to.
 */
public class ReadListenEvent {

    private int position;

    public ReadListenEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
