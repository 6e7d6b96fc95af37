package com.module.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the shared module.
 */
public class LActivity extends AppCompatActivity {
}
