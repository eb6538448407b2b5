package org.ralsazo.film;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The user's profile. A plain screen that opens, as nothing asks more of it yet.
 */
public class ProfileActivity extends AppCompatActivity {
}
