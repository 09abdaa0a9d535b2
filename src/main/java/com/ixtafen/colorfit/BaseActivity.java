package com.ixtafen.colorfit;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The common base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {
}
