/*
 * Has no fields or behaviour; only its type carries meaning.
 */
package com.valtemex.hotnovel.view.event;

public class EventNetChange {
}
