package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * Subclasses still supply bindView; this class only chooses which layout to inflate for each kind
 * of row.
 */
public abstract class LayoutCursorAdapter extends CursorAdapter {

    /**
     * Inflates the same layout resource for both normal and drop-down views.
     *
     * @param context context used to obtain the layout inflater
     * @param layout resource id of the layout to inflate
     * @param cursor the database cursor
     * @param autoRequery passed on to the base adapter
     */
    @Deprecated
    public LayoutCursorAdapter(Context context, int layout, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        layoutId = layout;
        // Drop-down rows start with the same layout; assign dropDownLayoutId afterwards to give
        // them their own.
        dropDownLayoutId = layout;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public LayoutInflater inflater;
    public int layoutId;
    public int dropDownLayoutId;

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the list attaches the
        // row itself.
        return inflater.inflate(layoutId, parent, false);
    }
    
    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent ){
        return inflater.inflate(dropDownLayoutId, parent, false);
    }
}
