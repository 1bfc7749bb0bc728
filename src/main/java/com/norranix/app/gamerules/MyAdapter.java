/*
 * Shows "id;name;type" strings in a list view: each row gets an icon chosen by field 2, the label
 * from field 1, and the id from field 0 as its view tag. Rows are inflated from list_item only
 * when the list offers no recycled view to reuse.
 */
package com.norranix.app.gamerules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MyAdapter extends BaseAdapter {	
    /**
     * Holds the caller's list as passed, so later changes to it show up in getCount and getView.
     */
    private List<String> objects;
    private final Context context;
    
    public MyAdapter(Context context, List<String> objects) {
       this.context = context;
       this.objects = objects;
    }    
    
    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id; the game id travels in the view tag instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {       
        Object obj = objects.get(position);
        
        View v = convertView;
        // A recycled view has its icon and text overwritten below; a type outside 1 to 8 leaves
        // whatever icon it already had.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.list_item, null);
        }
        
        ImageView img = (ImageView) v.findViewById(R.id.lvicon);
        
        // Each entry needs at least three fields or index 2 throws: "3;Cards;3" gives "3".
        String gametype = obj.toString().split(";")[2];
        
        if (gametype.equals("1")) img.setImageResource(R.drawable.words);
        if (gametype.equals("2")) img.setImageResource(R.drawable.dice);
        if (gametype.equals("3")) img.setImageResource(R.drawable.cards);
        if (gametype.equals("4")) img.setImageResource(R.drawable.magic);
        if (gametype.equals("5")) img.setImageResource(R.drawable.solitair);
        if (gametype.equals("6")) img.setImageResource(R.drawable.domino);
        if (gametype.equals("7")) img.setImageResource(R.drawable.paper);
        if (gametype.equals("8")) img.setImageResource(R.drawable.board);
        
        TextView text = (TextView) v.findViewById(R.id.lvtext);
        // For GamesByRating entries this label reads "4.5 - Chess".
        text.setText(obj.toString().split(";")[1]);
        // The tag holds the id as a String, such as "7".
        v.setTag(obj.toString().split(";")[0]);
        
        return v;
    }
}
