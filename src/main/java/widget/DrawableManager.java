package widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads drawables from the app's or the framework's resources, resolved against the context's
 * theme.
 */
public final class DrawableManager {
    private static final DrawableManager INSTANCE = new DrawableManager();

    private DrawableManager() {
    }

    public static DrawableManager getInstance() {
        return INSTANCE;
    }

    public Drawable getDrawable(Context context, int resId) {
        // The context's theme resolves theme attributes inside the drawable. Ids from android.R
        // work as well as the app's own.
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
