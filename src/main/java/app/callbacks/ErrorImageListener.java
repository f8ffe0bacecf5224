/*
 * An image load error callback that swaps the failed image for a gradient drawable resource,
 * whatever exception is reported.
 */
package app.callbacks;

import androidx.appcompat.widget.AppCompatImageView;

import app.image.callback.ImageErrorCallback;
import com.galnonia.facts.R;

public final class ErrorImageListener implements ImageErrorCallback {
    public final AppCompatImageView imageView;

    public ErrorImageListener(AppCompatImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onError(Exception exception) {
        imageView.setImageResource(R.drawable.shape_gradient_4);
    }
}
