package org.ralsazo.film;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The user's payments. A plain screen that opens, as nothing asks more of it yet.
 */
public class PaymentsActivity extends AppCompatActivity {
}
