package org.ralsazo.film;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The settings. A plain screen that opens, as nothing asks more of it yet.
 */
public class SettingsActivity extends AppCompatActivity {
}
