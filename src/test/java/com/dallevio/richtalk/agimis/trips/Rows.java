/*
 * A depth-first walk of a view tree finds a TextView with an exact text. row applies this walk to
 * each child the ListView has attached, and tap clicks a found row through the list's item-click
 * path.
 */
package com.dallevio.richtalk.agimis.trips;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/** Finds the list rows on screen by the texts they show. */
final class Rows {

    private Rows() {
    }

    /** The text view under root showing exactly this text, or null. */
    static TextView shown(View root, String text) {
        // Exact match only: a view showing "已通过 " does not match "已通过".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shown(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row showing all these texts, or null. */
    static View row(ListView list, String... texts) {
        // Only attached children are searched, so a row scrolled out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean all = true;
            for (String text : texts) {
                // With no texts, all stays true and the first attached row is returned.
                all &= shown(row, text) != null;
            }
            if (all) {
                return row;
            }
        }
        return null;
    }

    /** Taps a row as the user does. */
    static void tap(ListView list, View row) {
        int position = list.getPositionForView(row);
        // performItemClick runs the list's OnItemClickListener as a real tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
