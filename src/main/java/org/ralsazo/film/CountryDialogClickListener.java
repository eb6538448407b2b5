/*
 * Handles a row picked in the country dialog: it shows the picked name in the tapped view, stores
 * the matching id on the search activity, then closes the dialog.
 */
package org.ralsazo.film;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

class CountryDialogClickListener implements DialogInterface.OnClickListener {
    final CountryClickListener clickListener;
    final View view;


    CountryDialogClickListener(CountryClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface di, int i){
        TextView countryTextView = (TextView) view;
        countryTextView.setText(clickListener.countryNames[i]);
        // Index 0 is the "all countries" entry, so list positions are shifted by one
        if (i != 0) {
            // Country ids arrive as strings and are parsed, so a non-numeric id throws
            // NumberFormatException; for example, row 2 reads countries.get(1).
            clickListener.activity.selectedCountryId = Integer.parseInt(clickListener.countries.get(i - 1).getCountryId());
        } else {
            // This 0 is the country id that the search request later sends for the first entry.
            clickListener.activity.selectedCountryId = 0;
        }
        di.dismiss();
    }
}
