/*
 * Fills a list with one card per crop stage, showing the stage's name, description and wide image,
 * and opens the stage detail screen when a card is tapped. The row count comes from the string
 * array given to the ArrayAdapter base class, but every shown value is read at the same position
 * from stageList, so stageList must hold at least as many entries. Each getView call inflates a
 * new card and attaches a click listener that rereads the stage at that position and sends its
 * fields to CropStageDescActivity as intent extras.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tortano.sales.shivashaktisales.CropDescriptionActivity;
import com.tortano.sales.shivashaktisales.CropStageDescActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.Crops;

import java.util.ArrayList;

public class CropDescAdapter extends ArrayAdapter<String> {
    /**
     * These hold the views and values of the row bound last and are overwritten on every getView
     * call, so the click listener reads stageList by position instead.
     */
    ImageView stageimg;
    TextView stagenametxt,stagedesctx;
    String stageimgstr,stagename,stagedesc;

    Activity context;
    String[] cropArr;
    private ArrayList<Crops> stageList = null;

    /**
     * cropvalue only sets the row count through the base class; the Activity is kept so the click
     * listener can start the next screen.
     */
    public CropDescAdapter(CropDescriptionActivity context, String[] cropvalue,ArrayList<Crops> stageList) {
        super(context, R.layout.crop_stage_card, cropvalue);

        this.context = context;
        this.cropArr=cropvalue;
        this.stageList=stageList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // convertView is never reused, so each row starts from a newly inflated card, and the
        // branch below never has to make a hidden image visible again.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.crop_stage_card, parent, false);

        stageimg = (ImageView)itemView.findViewById(R.id.stage_image);
        stagenametxt = (TextView)itemView.findViewById(R.id.stage_title);
        stagedesctx = (TextView)itemView.findViewById(R.id.stage_description);

        stagename=stageList.get(position).getStagename();
        stagedesc=stageList.get(position).getStageDesc();

        Log.i("msg","position:"+position);

        Log.i("msg","stagename:"+stagename);
        Log.i("msg","stagedesc:"+stagedesc);

        stageimgstr=stageList.get(position).getStagewideimg();

        stagenametxt.setText(stagename);
        stagedesctx.setText(stagedesc);


        if (stageimgstr != null && !stageimgstr.equalsIgnoreCase("") &&  stageimgstr.length()> 0)   {

            // thumbnail(0.5f) shows a half-size load while the full image arrives, and
            // DiskCacheStrategy.ALL keeps both the source and the resized result on disk.
            Glide.with(context).load(stageimgstr).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(stageimg);

        }else {
            stageimg.setVisibility(View.GONE);

        }

        itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Fall back to the crop's wide image when the stage has none
                    String img = (stageList.get(position).getStagewideimg() != null && !stageList.get(position).getStagewideimg().equalsIgnoreCase(""))  ? stageList.get(position).getStagewideimg() : stageList.get(position).getWideImage();

                // The receiving screen has to read these extras with the same key strings.
                Intent intent = new Intent(context, CropStageDescActivity.class);
                intent.putExtra("StageState",stageList.get(position).getState());
                intent.putExtra("StageCity",stageList.get(position).getCity());
                intent.putExtra("Stageid",stageList.get(position).getStageid());
                intent.putExtra("Cropid",stageList.get(position).getCropID());
                intent.putExtra("Cropname",stageList.get(position).getCropName());
                intent.putExtra("Stagename",stageList.get(position).getStagename());
                intent.putExtra("Stagedesc",stageList.get(position).getStageDesc());
                intent.putExtra("img",img);


                context.startActivity(intent);

            }
        });

        return itemView;
    }

}
