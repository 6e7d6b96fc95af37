/*
 * Holds the app's constant groups as nested enums, each wrapping one String or int read through a
 * getter; most use getValue, while LOAD_DATA uses getStatusLoad. Within this package, and wherever
 * it is imported, the simple name Enum means this holder rather than java.lang.Enum. Callers
 * compare these values with strings or ints from intents and other sources, so a changed value
 * breaks those matches.
 */
package com.zaldelix.handigo.utils;

public class Enum {

    // Application id of each hotel's build of the app
    public enum APP_ID {
        SALAGROUP("com.handigo.salagroup"),
        JWMARRIOTT("com.handigo.jwmarriott"),
        SILAVADEE("com.handigo.silavadee"),
        MAMAKA("com.handigo.mamaka"),
        SAII("com.handigo.saii"),
        SAIILIFESTYLE("com.handigo.saiilifestyle"),
        FARMSANBENITO("com.handigo.farmsanbenito"),
        AVANARETREAT("com.handigo.avanaretreat"),
        THERACHA("com.handigo.theracha"),
        CAPEKANTARY("com.handigo.capekantary"),
        HILTONBADUNG("com.handigo.hiltonbadung"),
        PREMIERVILLAGE("com.handigo.premiervillage"),
        STAY("com.handigo.stay"),
        ANONA("com.handigo.anona"),
        OUTRIGGER("com.handigo.outrigger"),
        THEBELL("com.handigo.thebell"),
        SOFITELKIAORA("com.handigo.sofitelkiaora"),
        HOMA("com.handigo.homa"),
        INTERCONPHUKET("com.handigo.interconphuket"),
        SKYVIEW("com.handigo.skyview"),
        CENTARAMIRAGEMUINE("com.handigo.centaramiragemuine"),
        PULLMANPHUKETARCADIA("com.handigo.pullmanphuketarcadia"),
        OVOLOHONGKONG("com.handigo.ovolohongkong"),
        QUNCIVILLAS("com.handigo.quncivillas"),
        MYBEACHPHUKET("com.handigo.mybeachphuket"),
        TWINPALM("com.handigo.twinpalm"),
        DEWAPHUKET("com.handigo.dewaphuket"),
        SALIL("com.handigo.salil"),
        MARASCA("com.handigo.marasca"),
        HOLIDAYINNKANDOOMA("com.handigo.holidayinnkandooma");

        /**
         * Each constant keeps a package-style application id, which getValue returns unchanged.
         */
        private final String value;

        /**
         * Enum constructors are implicitly private, so these values are fixed at compile time.
         */
        APP_ID(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    // Each key is its own name, so getValue() and String.valueOf(key) name the same extra
    public enum BUNDLE_KEY {
        KEY_PASS_DATA("KEY_PASS_DATA"),
        /**
         * LocalWhatsonContentDetailActivity reads its item under this key.
         */
        KEY_DATA_LOCAL_WHATSON_CONTENT("KEY_DATA_LOCAL_WHATSON_CONTENT"),
        /**
         * QrCodeActivity returns the scanned text under this key.
         */
        KEY_DATA_QR("KEY_DATA_QR"),
        KEY_REGIS_FREE_CALL("KEY_REGIS_FREE_CALL"),
        KEY_DATA_HOTEL_DINING_DETAILS_ITEM("KEY_DATA_HOTEL_DINING_DETAILS_ITEM"),
        KEY_TYPE_CART("KEY_TYPE_CART"),
        KEY_BOOK_TITLE("KEY_BOOK_TITLE"),
        KEY_BOOK_ORDER("KEY_BOOK_ORDER"),
        KEY_BOOK_TYPE("KEY_BOOK_TYPE");

        private final String value;

        BUNDLE_KEY(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Two load phases as ints, 1 for a first load and 2 for loading more, read through
     * getStatusLoad, not getValue.
     */
    public enum LOAD_DATA {
        LOAD_FIRST(1),
        LOAD_MORE(2);

        private final int value;

        LOAD_DATA(int value) {
            this.value = value;
        }

        public int getStatusLoad() {
            return value;
        }
    }

    /**
     * Login modes as lowercase strings; equals comparisons against them are case-sensitive.
     */
    public enum LOGIN_MODE {
        HOTEL("hotel"),
        GUEST("guest");

        private final String value;

        LOGIN_MODE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum LOCATION {
        CURRENT("current");

        private final String value;

        LOCATION(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Intent actions for local broadcasts, prefixed with the app's package so they do not collide
     * with other actions; ImageGalleryFullScreenFragment sends IMAGE_GALLERY_FULL_SCREEN with no
     * extras.
     */
    public enum BROADCAST_RECEIVER {
        PASS_DATA_REGISTER_PHOTO("com.zaldelix.handigo.PASS_DATA_REGISTER_PHOTO"),
        IMAGE_GALLERY_FULL_SCREEN("com.zaldelix.handigo.IMAGE_GALLERY_FULL_SCREEN");

        private final String value;

        BROADCAST_RECEIVER(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Three build names as lowercase strings.
     */
    public enum BUILD_SERV {
        DEV("dev"),
        STAGING("staging"),
        PRODUCTION("production");

        private final String value;

        BUILD_SERV(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Distinct request codes so onActivityResult can tell the results apart; all fit in the lower
     * 16 bits that support-library activities allow when a fragment starts an activity for a
     * result.
     */
    public enum REQUEST_CODE {
        CODE_QR_CODE(100),
        SELECT_GALLERY(101),
        CODE_FREECALL(102);

        private final int value;

        REQUEST_CODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 200 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so a caller can tell this outcome
     * from both.
     */
    public enum RESULT_CODE {
        RESULT_BACK(200);

        private final int value;

        RESULT_CODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Chat message kinds, push types and call outcomes. KEY_CHAT_TYPE_FREECALL and
     * KEY_CHAT_TYPE_PUSH_NOTI_FREECALL share one value, so a string match cannot tell them apart,
     * while their constants and names stay distinct.
     */
    public enum FREECALL {
        KEY_CHAT_REGIS_FREECALL("key_chat_regis_freecall"),
        KEY_CHAT_TYPE_TEXT("text"),
        KEY_CHAT_TYPE_IMAGE("image"),
        KEY_CHAT_TYPE_FILE("file"),
        KEY_CHAT_TYPE_FREECALL("freecall"),
        KEY_CHAT_TYPE_PUSH_NOTI_CHAT("chat"),
        KEY_CHAT_TYPE_PUSH_NOTI_FREECALL("freecall"),
        /**
         * Capitalized, unlike the other values here; string matches must use the same case.
         */
        KEY_CHAT_FREECALL_TYPE_CANCELED("Canceled"),
        KEY_CHAT_FREECALL_TYPE_MISSED("Missed");

        private final String value;

        FREECALL(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum LOGIN_PHOTO_REF {
        PHOTO_URL_LOGIN("photo_url_login");

        private final String value;

        LOGIN_PHOTO_REF(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * English is the only language code kept here.
     */
    public enum LANG {
        EN("en");

        private final String value;

        LANG(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Labels with capitals and a space, so an exact match needs the same spelling and case.
     */
    public enum PRODUCT_LABEL {
        LABEL_RECOMMENDED("Recommended"),
        LABEL_NEW("New"),
        LABEL_BEST_SELLER("Best Seller");

        private final String value;

        PRODUCT_LABEL(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Only the image cover type; ImageGalleryFullScreenFragment calls equals on this value, so a
     * null media type simply compares false.
     */
    public enum BANNER_COVER {
        IMAGE("image");

        private final String value;

        BANNER_COVER(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum SUP_CONTENT_TYPE {
        CART_TYPE_INROOM("inroom");

        private final String value;

        SUP_CONTENT_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Content kinds as lowercase strings, one per constant, all distinct.
     */
    public enum CONTENT_TYPE {
        KEY_DINING("dining"),
        KEY_SPA("spa"),
        KEY_ITEM("item"),
        KEY_SERVICE("service"),
        KEY_SOUVENIR("souvenir"),
        KEY_ACTIVITIES("activities");

        private final String value;

        CONTENT_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
