/*
 * Shows a picker grid backed by a list of file paths, in which view type 1 is an add tile and type
 * 2 is a photo tile. getItemCount and getItemViewType together decide what appears. The count is
 * paths.size()+1 capped to 1, so exactly one cell is shown. With an empty list, position 0 equals
 * paths.size() and gets the add tile. With a non-empty list, position 0 differs from paths.size()
 * and shows the photo at paths[0]. Photos are loaded through Glide into the holder's image view.
 */
package com.android.pyaoyue.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.pyaoyue.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerAdapter extends RecyclerView.Adapter<PhotoPickerAdapter.PhotoViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> paths = new ArrayList<String>();

    public PhotoPickerAdapter(final Context context, final ArrayList<String> paths) {
        this.paths = paths;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createHolder(parent,viewType);
    }

    /**
     * Type 1 inflates the add tile and type 2 inflates the photo tile; these are the only two
     * values getItemViewType returns.
     */
    public PhotoViewHolder createHolder(ViewGroup parent, int viewType){
        View itemView=null;
        switch (viewType){
            case 1:
                itemView = inflater.inflate(R.layout.item_add, parent, false);
           break;
            case 2:
                itemView = inflater.inflate(R.layout.__picker_item_photo, parent, false);
             break;
        }
        return new PhotoViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        bindPhoto(holder,position);
    }
    public void bindPhoto(PhotoViewHolder holder,final int position){
        // Add tiles have nothing to load, so only photo cells are bound.
        if(getItemViewType(position)==2) {
            final Uri uri = Uri.fromFile(new File(paths.get(position)));
            // The image load is skipped when the view's context cannot currently load images; the
            // default error image serves as both placeholder and failure image, center-cropped
            // with no fade.
            if (me.iwf.photopicker.utils.AndroidLifecycleUtils.canLoadImage(holder.photoView.getContext())) {
                com.bumptech.glide.Glide.with(context)
                        .load(uri)
                        .error(R.mipmap.default_error)
                        .placeholder(R.mipmap.default_error)
                        .centerCrop()
                        .dontAnimate()
                        .into(holder.photoView);
            }
        }
    }
    @Override
    public int getItemCount() {
      // Trace: 0 paths gives count 1, which is returned; 3 paths gives count 4, which is capped to
      // 1.
      int count=paths.size()+1;
      return count>1?1:count;
    }
    @Override
    public int getItemViewType(int position) {
        // A position not equal to paths.size() is a photo (2), and so is position 1; position ==
        // paths.size() otherwise gives the add tile (1).
        return position!=paths.size()||position==1?2:1;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoView;
        private View selectedView;

        public PhotoViewHolder(final View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            selectedView = itemView.findViewById(R.id.v_selected);
            // The selection overlay exists only in some layouts, so it is hidden only when it is
            // found.
            if (selectedView!=null){
                selectedView.setVisibility(View.GONE);
            }
        }

    }
}
