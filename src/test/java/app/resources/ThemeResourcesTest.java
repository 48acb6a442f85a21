/*
 * Checks that ThemeResources returns a stateful color list and a drawable for ids taken from the
 * framework's own resources.
 */
package app.resources;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeResourcesTest {

    @Test
    public void loadsColorStateListAndDrawableFromFrameworkIds() {
        Context context = RuntimeEnvironment.getApplication();

        ColorStateList colors = ThemeResources.getColorStateList(context, android.R.color.primary_text_dark);
        assertTrue(colors.isStateful());
        // A state set holding the negated enabled attribute selects the disabled color. Because
        // that color differs from the default, the state list was kept rather than collapsed to a
        // single color.
        int disabled = colors.getColorForState(new int[]{-android.R.attr.state_enabled}, 0);
        assertNotEquals(colors.getDefaultColor(), disabled);

        Drawable drawable = ThemeResources.getDrawable(context, android.R.drawable.ic_delete);
        // A positive intrinsic width shows that a real image was loaded, not an empty drawable.
        assertTrue(drawable.getIntrinsicWidth() > 0);
    }
}
