package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortano.sales.shivashaktisales.CropStageDescActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.Crops;

import java.util.ArrayList;

/**
 * List adapter over the crop-stage list. The row count is cropList.size(), and each row opens
 * CropStageDescActivity for its stage.
 */
public class CropDescAdapter1 extends BaseAdapter {

    ImageView stageimg;
    TextView stagenametxt,stagedesctx;
    String stageimgstr,stagename,stagedesc;
    ArrayList<Crops> cropList;

    Activity context;
    /**
     * Each adapter instance holds its own inflater, set by the constructor from its own activity.
     */
    private LayoutInflater inflater=null;

    public CropDescAdapter1(Activity context, ArrayList<Crops> cropList) {

        this.context = context;
        this.cropList=cropList;
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    // This method is called to count the total number of list items.
    @Override
    public int getCount() {
        return cropList.size();
    }

    // Return the item based on the position specified to this method.
    @Override
    public Object getItem(int position) {
        // This returns the position itself, boxed as an Integer, not the Crops entry.
        return position;
    }

    // Get id based on the position of the arraylist.
    @Override
    public long getItemId(int position) {
        return position;
    }

    // Bind the items in the given views here
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        View itemView = convertView;

     // Rows are recycled, so a reused view keeps whatever state it had before. Any view state set
     // below must be set on both branches.
     if (convertView == null)
         itemView = inflater.inflate(R.layout.crop_stage_card, null);

        stageimg = (ImageView)itemView.findViewById(R.id.stage_image);
        stagenametxt = (TextView)itemView.findViewById(R.id.stage_title);
        stagedesctx = (TextView)itemView.findViewById(R.id.stage_description);

        stagename=cropList.get(position).getStagename();
        stagedesc=cropList.get(position).getStageDesc();

        Log.i("msg","position:"+position);

        Log.i("msg","stagename:"+stagename);
        Log.i("msg","stagedesc:"+stagedesc);
        stageimgstr = cropList.get(position).getStagewideimg();
        stagenametxt.setText(stagename);
        stagedesctx.setText(stagedesc);


        // A null or empty URL hides the image. The VISIBLE call in the other branch undoes that
        // when the view is reused.
        if (stageimgstr != null && !stageimgstr.equalsIgnoreCase("") &&  stageimgstr.length()> 0) {

            // A recycled row may have hidden the image earlier
            stageimg.setVisibility(View.VISIBLE);
            // No disk cache strategy is given here, so Glide's default applies.
            Glide.with(context).load(stageimgstr).thumbnail(0.5f).into(stageimg);

        }else {
            stageimg.setVisibility(View.GONE);

        }

        // Setting a new listener replaces the one from the row's earlier use, so a recycled view
        // opens the stage at its current position.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Fall back to the crop's wide image when the stage has none
                String img = (cropList.get(position).getStagewideimg() != null && !cropList.get(position).getStagewideimg().equalsIgnoreCase(""))  ? cropList.get(position).getStagewideimg() : cropList.get(position).getWideImage();

                Intent intent = new Intent(context, CropStageDescActivity.class);
                intent.putExtra("StageState",cropList.get(position).getState());
                intent.putExtra("StageCity",cropList.get(position).getCity());
                intent.putExtra("Stageid",cropList.get(position).getStageid());
                intent.putExtra("Cropid",cropList.get(position).getCropID());
                intent.putExtra("Cropname",cropList.get(position).getCropName());
                intent.putExtra("Stagename",cropList.get(position).getStagename());
                intent.putExtra("Stagedesc",cropList.get(position).getStageDesc());
                intent.putExtra("img",img);


                context.startActivity(intent);

            }
        });

        return itemView;
    }


}
