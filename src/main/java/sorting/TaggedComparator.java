package sorting;

import android.content.Context;

import com.galnonia.facts.models.CategoryModel;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Mode 7 orders categories by name in the screen's locale (case and accents compared loosely);
 * any other mode orders them by category id. Null entries go last.
 */
public final class TaggedComparator implements Comparator<Object> {
    public final int mode;
    public final Context context;
    public final Collator collator;

    public TaggedComparator(int mode, Context context) {
        this.mode = mode;
        this.context = context;
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        this.collator = Collator.getInstance(locale != null ? locale : Locale.getDefault());
        this.collator.setStrength(Collator.SECONDARY);
    }

    @Override
    public final int compare(Object first, Object second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : 1) : -1;
        }
        CategoryModel a = (CategoryModel) first;
        CategoryModel b = (CategoryModel) second;
        switch (mode) {
            case 7: {
                String nameA = a.getCategoryName() == null ? "" : a.getCategoryName();
                String nameB = b.getCategoryName() == null ? "" : b.getCategoryName();
                return collator.compare(nameA, nameB);
            }
            default:
                return Integer.compare(a.getCategoryId(), b.getCategoryId());
        }
    }
}
