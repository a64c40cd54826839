package mivilio.mychannel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The Class GroupsArrayAdapter is a custom spinner adapter, containing tags that has the is of the item in the list
 * 
 */
public class GroupsArrayAdapter extends ArrayAdapter<String> {
       
	/** The  tags which is the Ids of the groups.*/
	private String[] tags;

    /**
     * Instantiates a new groups array adapter.
     *
     * @param ctx the ctx
     * @param spinnerArray the "spinner" array
     * @param groupsTags the groups tags which is the IDs of the groups
     */
    public GroupsArrayAdapter(Context ctx, ArrayList<String> spinnerArray, String [] groupsTags) {
        super(ctx, R.layout.spinner_item, spinnerArray);
        // tags must have at least as many entries as spinnerArray, since tags[position] is read
        // for every item.
        tags = groupsTags;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View cnvtView, ViewGroup prnt) {
        View view = super.getView(position, cnvtView, prnt);
        // The group ID travels as the view tag, so onItemSelected can read it from the selected
        // view.
        view.setTag(tags[position]);
        return view;
    }
}
