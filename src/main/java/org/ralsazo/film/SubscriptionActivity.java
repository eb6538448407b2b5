package org.ralsazo.film;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The subscription plans. A plain screen that opens, as nothing asks more of it yet.
 */
public class SubscriptionActivity extends AppCompatActivity {
}
