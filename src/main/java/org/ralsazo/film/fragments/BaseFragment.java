/*
 * Abstract base type with no members, so it adds no behaviour of its own.
 */
package org.ralsazo.film.fragments;

public abstract class BaseFragment {

}
