package org.ralsazo.film;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The user's reports. A plain screen that opens, as nothing asks more of it yet.
 */
public class ReportsActivity extends AppCompatActivity {
}
