/*
 * Wraps one list entry's text and orders entries by String.compareTo, which gives case-sensitive
 * lexicographic order for Collections.sort.
 */
package app.items;

public final class ListItem implements Comparable {
    public final String text;
    public ListItem(String text) {
        this.text = text;
    }
    @Override
    public final int compareTo(Object other) {
            ListItem otherItem = (ListItem)other;
            String otherText = otherItem.text;
            String thisText = this.text;

            // Collapses the String comparison result to -1, 0 or 1.
            if(thisText.compareTo(otherText) < 0) return -1;
            if(thisText.compareTo(otherItem.text) > 0) return 1;
            return 0;
        }
    }
