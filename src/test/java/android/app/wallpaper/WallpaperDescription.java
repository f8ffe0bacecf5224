package android.app.wallpaper;

/** Missing from SDK 35 android-all; Robolectric names it. */
public final class WallpaperDescription {
}
