/*
 * Builds string list adapters that highlight one row: the row at selectedItemPosition gets the
 * orange9patch background and every other row gets none.
 */
package com.fennevo.paintcommander.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.fennevo.paintcommanderlite.R;

public class AdapterFactory
{
	public static ListAdapter createSelectedListAdapter(Context context, int textViewResourceId, String[] objects, final int selectedItemPosition){
		return new ArrayAdapter<String>(context, textViewResourceId, objects){
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent){
		        View v = super.getView(position, convertView, parent);
		        if(position == selectedItemPosition){
		        	v.setBackgroundResource(R.drawable.orange9patch);
		        } else {
		        	// Recycled views may still carry the highlight, so other rows are reset to
		        	// colour 0, which is fully transparent.
		        	v.setBackgroundColor(0);
		        }

		        return v;
		    }
		};
	}
}
