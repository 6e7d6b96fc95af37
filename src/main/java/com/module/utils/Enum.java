package com.module.utils;

public class Enum {

    public enum APP_TYPE {
        HOTEL("hotel"),
        USER("user");

        private final String value;

        APP_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
