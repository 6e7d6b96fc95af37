package com.zaldelix.handigo.activity;

/**
 * Detail of spa, service and activity bookings; it shows the same as the dining one.
 */
public class BookOrderTypeSpaActivity extends BookOrderTypeDiningActivity {
}
