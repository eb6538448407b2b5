package org.ralsazo.film;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The live TV channels. A plain screen that opens, as nothing asks more of it yet.
 */
public class LiveTvActivity extends AppCompatActivity {
}
