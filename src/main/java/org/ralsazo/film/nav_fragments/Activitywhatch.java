package org.ralsazo.film.nav_fragments;

import androidx.appcompat.app.AppCompatActivity;

/**
 * What the user is watching. Started by Intent, so an activity despite its name; a plain screen that opens, as nothing
 * asks more of it yet.
 */
public class Activitywhatch extends AppCompatActivity {
}
