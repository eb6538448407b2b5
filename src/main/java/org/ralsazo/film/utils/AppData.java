package org.ralsazo.film.utils;

import java.util.List;

import org.ralsazo.film.network.model.TvCategory;

/**
 * Data shared between screens. The live TV categories stay null until something loads them.
 */
public class AppData {
    public static List<TvCategory> tvCategories;
}
