package content;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Loads a colour state list from the app's or the framework's resources, resolved against the
 * context's theme.
 */
public final class ColorStateListLoader {

    private ColorStateListLoader() {
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return context.getResources().getColorStateList(resId, context.getTheme());
    }
}
