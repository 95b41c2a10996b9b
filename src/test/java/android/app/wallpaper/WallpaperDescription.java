package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which the SDK 35 host jar lacks,
 * so WallpaperManager could not load there. An empty class of that name lets it load; the app
 * never uses it.
 */
public class WallpaperDescription {
}
