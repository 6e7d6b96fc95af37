package com.module.model;

/**
 * Local translation state of one received message, kept by its chat key.
 */
public class TranslatedMessage {

    private String uniqueID;
    private String originalMsg;
    private String translatedMsg;
    private boolean displaySeeTranslation;

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public String getOriginalMsg() {
        return originalMsg;
    }

    public void setOriginalMsg(String originalMsg) {
        this.originalMsg = originalMsg;
    }

    public String getTranslatedMsg() {
        return translatedMsg;
    }

    public void setTranslatedMsg(String translatedMsg) {
        this.translatedMsg = translatedMsg;
    }

    public boolean isDisplaySeeTranslation() {
        return displaySeeTranslation;
    }

    public void setDisplaySeeTranslation(boolean displaySeeTranslation) {
        this.displaySeeTranslation = displaySeeTranslation;
    }
}
