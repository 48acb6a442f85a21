/*
 * Static helpers that look up a resource id in a Context, resolving color state lists through
 * ContextCompat and drawables through the shared DrawableManager instance.
 */
package app.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import widget.DrawableManager;
import androidx.core.content.ContextCompat;

@SuppressLint("RestrictedAPI")
public final class ThemeResources {

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return DrawableManager.getInstance().getDrawable(context, resId);
    }
}
