package org.ralsazo.film;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The genres. A plain screen that opens, as nothing asks more of it yet.
 */
public class GenreActivity extends AppCompatActivity {
}
