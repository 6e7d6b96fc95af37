/*
 * Has no state or behavior; its one nested interface takes a single String.
 */
package com.zaldelix.handigo.adapter;

/**
 * Holds the callback ChatFragment uses to hand a translated or original chat text back.
 */
public class ChatAdapter {

    public interface OnTranslatorListener {
        void OnTranslatorListener(String text);
    }
}
