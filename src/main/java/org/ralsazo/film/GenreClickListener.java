/*
 * Opens a single-choice genre dialog when the tapped view is clicked, listing the prepared display
 * names. It keeps the search activity, the names and the genre list so the item listener can turn
 * a picked row into a genre id.
 */
package org.ralsazo.film;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import org.ralsazo.film.models.single_details.Genre;

class GenreClickListener implements View.OnClickListener {
    final searchActivity activity;
    final String[] genreNames;
    final List<Genre> genres;


    GenreClickListener(searchActivity activity, String[] genreNames, List<Genre> genres) {
        this.activity = activity;
        this.genreNames = genreNames;
        this.genres = genres;
    }

    @Override
    public void onClick(View v){
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("انتخاب ژانر");
        // Passing -1 preselects no row, and the tapped view is handed on so it can show the picked
        // name.
        builder.setSingleChoiceItems(this.genreNames, -1, new GenreDialogClickListener(this, v));
        builder.show();
    }
}
