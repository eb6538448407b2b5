/*
 * Handles a row picked in the genre dialog: it writes the picked name into the tapped view, stores
 * the matching id on the search activity, and dismisses the dialog.
 */
package org.ralsazo.film;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

class GenreDialogClickListener implements DialogInterface.OnClickListener {
    final GenreClickListener clickListener;
    final View view;


    GenreDialogClickListener(GenreClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface di, int i){
        TextView genreTextView = (TextView) view;
        genreTextView.setText(clickListener.genreNames[i]);
        // Index 0 is the "all genres" entry, so list positions are shifted by one
        if (i != 0) {
            // Genre ids are strings parsed here, so a non-numeric id throws NumberFormatException;
            // for example, row 3 reads genres.get(2).
            clickListener.activity.selectedGenreId = Integer.parseInt(clickListener.genres.get(i - 1).getGenreId());
        } else {
            // This 0 is the genre id that loadPage and loadNextPage send for the first entry.
            clickListener.activity.selectedGenreId = 0;
        }
        di.dismiss();
    }
}
