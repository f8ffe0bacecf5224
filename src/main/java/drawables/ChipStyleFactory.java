package drawables;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.chip.ChipDrawable;

public final class ChipStyleFactory {
    private ChipStyleFactory() {
    }

    public static ChipDrawable createFromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return ChipDrawable.createFromAttributes(context, attrs, defStyleAttr, defStyleRes);
    }
}
