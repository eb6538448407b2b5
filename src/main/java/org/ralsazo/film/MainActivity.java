/*
 * Each tab selection builds a new fragment and replaces whatever is in main_container, so a tab
 * keeps no state between visits. Back is routed by the selected tab: the portal and site tabs pass
 * it to their fragment classes' static handleBackPress, while the other tabs use the default.
 * navigateBack and exitWebView select the home tab, which fires the same listener and so shows a
 * fresh HomeFragment.
 */
package org.ralsazo.film;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.ralsazo.film.fragments.AccountFragment;
import org.ralsazo.film.fragments.HomeFragment;
import org.ralsazo.film.fragments.WebViewFragment;
import org.ralsazo.film.fragments.WebViewFragment2;

/**
 * The main screen: a bottom navigation of four tabs, home, portal, site and account. Back on a web
 * tab walks that tab's page history first.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Handed to AccountFragment's film request dialog by its share row.
     */
    public boolean requestDialogEnabled = true;

    private BottomNavigationView bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        // Runs only on first creation; after a recreation the fragment manager restores the
        // container's fragment, and calling this again would replace it.
        if (savedInstanceState == null) {
            showTab(R.id.nav_home);
        }
    }

    private void showTab(int itemId) {
        Fragment fragment;
        if (itemId == R.id.nav_portal) {
            fragment = new WebViewFragment();
        } else if (itemId == R.id.nav_site) {
            fragment = new WebViewFragment2();
        } else if (itemId == R.id.nav_account) {
            fragment = new AccountFragment();
        } else {
            fragment = new HomeFragment();
        }
        // Nothing is added to the back stack, so Back never steps through earlier tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        int selected = bottomNavigation.getSelectedItemId();
        if (selected == R.id.nav_portal) {
            // Back is not passed to super on the web tabs, so the activity stays open whatever the
            // fragment does with it.
            WebViewFragment.handleBackPress();
        } else if (selected == R.id.nav_site) {
            WebViewFragment2.handleBackPress();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Leaves a web tab for the home tab.
     */
    public void navigateBack() {
        bottomNavigation.setSelectedItemId(R.id.nav_home);
    }

    public void exitWebView() {
        navigateBack();
    }
}
