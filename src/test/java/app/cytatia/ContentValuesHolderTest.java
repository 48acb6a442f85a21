/*
 * Checks that a ContentValuesHolder written to a Parcel and rebuilt through its CREATOR holds
 * equal values.
 */
package app.cytatia;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentValuesHolderTest {

    @Test
    public void rowSurvivesParcel() {
        ContentValuesHolder holder = new ContentValuesHolder();
        holder.values.put("name", "Alice");
        holder.values.put("number", "5551234");

        Parcel parcel = Parcel.obtain();
        holder.writeToParcel(parcel, 0);
        // Rewinds to the start. Without this, the read would begin where writing ended and find no
        // data.
        parcel.setDataPosition(0);
        ContentValuesHolder read = ContentValuesHolder.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(holder.values, read.values);
    }
}
