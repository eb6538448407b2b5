package org.ralsazo.film.fragments;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The blog. Started by Intent, so an activity despite its name; a plain screen that opens, as nothing
 * asks more of it yet.
 */
public class BlogFragment extends AppCompatActivity {
}
