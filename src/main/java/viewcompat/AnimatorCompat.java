package viewcompat;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import java.util.WeakHashMap;

/**
 * One property animator per view, kept while the view lives.
 */
public final class AnimatorCompat {
    public static final WeakHashMap<View, ViewPropertyAnimatorCompat> animators = new WeakHashMap<>();

    private AnimatorCompat() {
    }

    public static ViewPropertyAnimatorCompat animate(View view) {
        synchronized (animators) {
            ViewPropertyAnimatorCompat animator = animators.get(view);
            if (animator == null) {
                animator = ViewCompat.animate(view);
                animators.put(view, animator);
            }
            return animator;
        }
    }
}
