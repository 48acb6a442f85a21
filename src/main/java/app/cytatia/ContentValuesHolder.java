/*
 * Wraps a ContentValues map so it can cross a Binder call as one Parcelable: writeToParcel nests
 * the map as a Parcelable, and CREATOR reads it back into a fresh holder through setValues.
 */
package app.cytatia;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class ContentValuesHolder implements Parcelable {

    public ContentValues values = new ContentValues();

    public static final Creator<ContentValuesHolder> CREATOR = new Creator<ContentValuesHolder>() {
        @Override
        public ContentValuesHolder createFromParcel(Parcel in) {
            ContentValuesHolder holder = new ContentValuesHolder();
            // The class loader of this holder resolves the nested ContentValues class, and this
            // read must mirror the single writeParcelable call in writeToParcel.
            ContentValues values = in.readParcelable(ContentValuesHolder.class.getClassLoader());
            holder.setValues(values);
            return holder;
        }

        @Override
        public ContentValuesHolder[] newArray(int size) {
            return new ContentValuesHolder[size];
        }
    };

    public void setValues(ContentValues values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(values, flags);
    }
}
