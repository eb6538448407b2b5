/*
 * Opens a single-choice country dialog when the tapped view is clicked, listing the prepared
 * display names. It keeps the search activity, the names and the country list so the item listener
 * can map a picked row back to a country id.
 */
package org.ralsazo.film;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import org.ralsazo.film.models.single_details.Country;

class CountryClickListener implements View.OnClickListener {
    final searchActivity activity;
    final String[] countryNames;
    final List<Country> countries;


    CountryClickListener(searchActivity activity, String[] countryNames, List<Country> countries) {
        this.activity = activity;
        this.countryNames = countryNames;
        this.countries = countries;
    }

    @Override
    public void onClick(View v){
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("انتخاب کشور");
        // Passing -1 preselects no row, and the tapped view is handed on so the picked name can be
        // written into it.
        builder.setSingleChoiceItems(this.countryNames, -1, new CountryDialogClickListener(this, v));
        builder.show();
    }
}
