/*
 * Lists the property name and value of each Product in a list, one row per product, reusing a row
 * view when the framework offers one.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.Product;

import java.util.ArrayList;

public class ProductDescAdapter1 extends BaseAdapter {

    /**
     * The inflater belongs to this adapter instance.
     */
    private LayoutInflater inflater = null;
    /**
     * Shared fields that are reassigned on every getView call; they point at the views of
     * whichever row was bound last.
     */
    TextView property_name,property_desc;
    Activity context;
    ArrayList<Product> product_list;

    public ProductDescAdapter1(Activity context, ArrayList<Product> product_list) {
        this.context=context;
        this.product_list=product_list;

        // Obtained once from the activity and reused for every row.
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        return product_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Product, so a caller that needs the product
        // must index product_list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            // Inflating with a null parent drops the layout root's layout params. A recycled
            // convertView skips this step and is only refilled below.
            convertView = inflater.inflate(R.layout.product_desc,null);
        }
        // With no view holder, the views are looked up again on every call, whether the row is new
        // or recycled.
        property_name = (TextView) convertView.findViewById(R.id.propertyname);

        property_desc = (TextView)convertView.findViewById(R.id.propertydesc);

        Product product=product_list.get(position);

        // Only the name gets this fixed color; the description keeps the color set in the layout.
        int myColor = Color.parseColor("#087f23");
        property_name.setTextColor(myColor);
        property_name.setText(product.getProperty_name());
        property_desc.setText(product.getProperty_val());

        return convertView;
    }
}
