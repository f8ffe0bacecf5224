/*
 * Sorts CategoryModel entries by name with a Collator for the context's current locale, placing
 * null entries after all others and treating a null name as empty.
 */
package sorting;

import android.content.Context;

import com.galnonia.facts.models.CategoryModel;

import java.text.Collator;
import java.util.Comparator;

/**
 * Its one mode, 7, orders categories by name in the screen's locale (case and accents compared
 * loosely). Null entries go last.
 */
public final class TaggedComparator implements Comparator<Object> {
    public final Collator collator;

    public TaggedComparator(int mode, Context context) {
        this.collator = Collator.getInstance(context.getResources().getConfiguration().locale);
        // SECONDARY strength counts accents but not case, so "apple" and "Apple" compare equal
        // while "resume" and "résumé" do not.
        this.collator.setStrength(Collator.SECONDARY);
    }

    @Override
    public final int compare(Object first, Object second) {
        if (first == null || second == null) {
            // Example: (null, x) gives 1 and (x, null) gives -1, so nulls sort last; two nulls are
            // equal.
            return first == null ? (second == null ? 0 : 1) : -1;
        }
        String nameA = ((CategoryModel) first).getCategoryName();
        String nameB = ((CategoryModel) second).getCategoryName();
        return collator.compare(nameA == null ? "" : nameA, nameB == null ? "" : nameB);
    }
}
