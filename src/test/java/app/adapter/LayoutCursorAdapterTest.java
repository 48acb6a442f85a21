/*
 * Robolectric test that a LayoutCursorAdapter subclass inflates the framework single-text row
 * layout for each cursor row, and that getView and getDropDownView each bind the row at the
 * requested position.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutCursorAdapterTest {

    @Test
    public void inflatesFrameworkLayoutForEachRow() {
        Context context = RuntimeEnvironment.getApplication();
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        cursor.addRow(new Object[]{1, "first"});
        cursor.addRow(new Object[]{2, "second"});
        // bindView copies column 1, "name", into text1, so the text shown identifies which row the
        // cursor was on.
        LayoutCursorAdapter adapter = new LayoutCursorAdapter(context, android.R.layout.simple_list_item_1, cursor, false) {
            @Override
            public void bindView(View view, Context ctx, Cursor c) {
                ((TextView) view.findViewById(android.R.id.text1)).setText(c.getString(1));
            }
        };
        FrameLayout parent = new FrameLayout(context);

        // Two rows were added, so the count is 2. Position 1 must show "second", which checks that
        // the cursor was moved to that row before bindView.
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, parent);
        assertEquals("second", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // Position 0 checks the drop-down path separately and expects "first".
        View dropDown = adapter.getDropDownView(0, null, parent);
        assertEquals("first", ((TextView) dropDown.findViewById(android.R.id.text1)).getText().toString());
    }
}
