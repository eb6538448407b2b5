package org.ralsazo.film;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The details of a film or series (extras vType and id). A plain screen that opens, as nothing asks more of it yet.
 */
public class DetailsActivity extends AppCompatActivity {
}
