/*
 * Shows products as cards in a RecyclerView and opens a detail screen when one is tapped. The
 * adapter keeps two lists: the caller's list, which it displays and rewrites in place whenever
 * filter runs, and a private copy taken at construction, which filter searches. Tapping a card's
 * image, title or category writes that product's id, large image, name and category into the
 * MyPrefs preferences and then starts ProductDescriptionActivity.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortano.sales.shivashaktisales.ProductDescriptionActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.Product;

import java.util.ArrayList;
import java.util.Locale;

public class ProductAlbumAdapter1 extends RecyclerView.Adapter<ProductAlbumAdapter1.MyViewHolder>  {

    /**
     * The caller's own list, not a copy. getItemCount and onBindViewHolder read it, and filter
     * clears and refills it, so the caller sees the filtered contents too.
     */
    ArrayList<Product> products_list;
    private Activity context;
    /**
     * Snapshot of every product at construction time. Products added to the caller's list later
     * are not in it, and filter restores only these.
     */
    private ArrayList<Product> arraylist;
    /**
     * Keys under which the tapped product's details are written in the MyPrefs preferences.
     */
    public static final String singleproductid = "singleproductid";
    public static final String singleproductimg = "singleproductimg";
    public static final String singleproductname = "singleproductname";
    public static final String singleproductcategory = "singleproductcategory";
    SharedPreferences shared;

    public ProductAlbumAdapter1(Activity context, ArrayList<Product> products_list) {
        this.context=context;
        this.products_list=products_list;
        this.arraylist = new ArrayList<Product>();
        // Copying here lets filter clear products_list without losing the full set.
        this.arraylist.addAll(products_list);

    }

    @NonNull
    @Override
    public ProductAlbumAdapter1.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but the row is not attached;
        // RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_album, parent, false);

        return new ProductAlbumAdapter1.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductAlbumAdapter1.MyViewHolder holder, final int position) {
        final Product product =products_list.get(position);
        holder.title.setText(product.getProduct_name());
        holder.category.setText(product.getProduct_category());

        // The row shows the small image, while the big image URL is what gets stored for the
        // detail screen.
        final String product_img=product.getProduct_img();
        final String finalBigimg=product.getProduct_big_img();
        Glide.with(context).load(product_img)
                .into(holder.product);

        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent productIntent=new Intent(context, ProductDescriptionActivity.class);
                // The Intent carries no extras, so the product details travel only through these
                // preferences. They are written with commit, which finishes before startActivity
                // runs.
                shared=context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString(singleproductid, product.getProduct_id());
                editor.putString(singleproductimg, finalBigimg);
                editor.putString(singleproductname, product.getProduct_name());
                editor.putString(singleproductcategory, product.getProduct_category());
                editor.commit();
                context.startActivity(productIntent);
            }
        };
        // Image, title and category open the tapped product alike.
        holder.product.setOnClickListener(open);
        holder.title.setOnClickListener(open);
        holder.category.setOnClickListener(open);


    }

    @Override
    public int getItemCount() {
        // Counts the possibly filtered list, so the row count follows the last filter call.
        return products_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, category;
        CardView card;
        ImageView product;
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            // The category text goes into the view whose id is count.
            category = view.findViewById(R.id.count);
            card = view.findViewById(R.id.card_view);
            product = view.findViewById(R.id.thumbnail);

        }

    }

    // Filters the shown products by name
    public void filter(String charText) {
        // The query and each name are lowercased with the default locale, so matching ignores
        // case: a query of "ROSE" becomes "rose" and keeps a product named "Red Rose".
        charText = charText.toLowerCase(Locale.getDefault());
        products_list.clear();
        // An empty query restores every product from the snapshot, in its original order.
        if (charText.length() == 0) {
            products_list.addAll(arraylist);
        } else {
            if (arraylist != null) {
                for (Product wp : arraylist) {
                    if (wp.getProduct_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        products_list.add(wp);
                    }
                }
            }
        }
        // A full refresh, since any number of rows may have changed.
        notifyDataSetChanged();
    }
}
