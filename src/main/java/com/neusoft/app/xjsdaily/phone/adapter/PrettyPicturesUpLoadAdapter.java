/*
 * Binds picked images in a RecyclerView; each cell shows the image, a removal icon, a caption box
 * and a character counter out of 300. For each cell, getBitmapFromUri decodes the image file into
 * a Bitmap through the content resolver, and the Bitmap is then handed to Glide. Subclasses
 * implement onclick for the removal icon and onEdit, which runs after each caption change with the
 * bound position and the EditText. The holder keeps its current TextWatcher so that rebinding can
 * swap it.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.widget.RCImageView;

import java.io.File;
import java.util.ArrayList;

import takephoto.model.TImage;

public abstract class PrettyPicturesUpLoadAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<TImage> xlist;
    private CharSequence temp;
    private int editStart;
    private int editEnd;
    private ViewHolder vh;

    public PrettyPicturesUpLoadAdapter(Context context) {
        this.context = context;
        xlist = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_pretty_pictures_upload, parent, false));

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = ((ViewHolder) holder);
        // The "/updata_apk" segment is removed from the original path before the file Uri is
        // built.
        File file = new File(xlist.get(position).getOriginalPath().replace("/updata_apk", ""));
        Uri uri = Uri.fromFile(file);
        // The full image is decoded on the binding thread. A null bitmap from a failed read is
        // passed on to Glide as is.
        Bitmap bitmap = getBitmapFromUri(context, uri);
        Glide.with(context).load(bitmap).into(vh.im);
        vh.error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick(position);
            }
        });
        // A recycled holder still carries the watcher from its previous position. Removing it
        // first keeps earlier positions from receiving onEdit calls when this cell's text changes.
        if (vh.watcher != null) {
            vh.et.removeTextChangedListener(vh.watcher);
        }
        vh.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 300; for example, 12 characters gives "12/300".
                // The counter is updated here on text change, not on bind.
                vh.font_num.setText(s.length()+"/300");
            }

            @Override
            public void afterTextChanged(Editable s) {
                /** 得到光标开始和结束位置 */
                editStart = vh.et.getSelectionStart();
                editEnd = vh.et.getSelectionEnd();
                onEdit(position, vh.et);
            }
        };
        vh.et.addTextChangedListener(vh.watcher);
    }

    @Override
    public int getItemCount() {
        return xlist.size();
    }

    /**
     * Null is ignored. Otherwise the caller's list object is kept as the backing list before every
     * cell is redrawn.
     */
    public void setData(ArrayList<TImage> xlist) {
        if (xlist == null) {
            return;
        }
        this.xlist = xlist;
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        RCImageView im, error;
        EditText et;
        ConstraintLayout cl;
        TextView font_num;
        /**
         * The watcher currently attached to et, kept so the next bind can detach it.
         */
        TextWatcher watcher;

        public ViewHolder(View itemView) {
            super(itemView);
            im = (RCImageView) itemView.findViewById(R.id.item_pretty_pic_im);
            et = (EditText) itemView.findViewById(R.id.item_prettey_et);
            error = (RCImageView) itemView.findViewById(R.id.item_prettey_error_img);
            cl = ((ConstraintLayout) itemView.findViewById(R.id.item_base_cl));
            font_num=(TextView)itemView.findViewById(R.id.font_num);
            cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et.clearFocus();
                }
            });
        }
    }

    public abstract void onclick(int position);

    public abstract void onEdit(int position, EditText et);

    /**
     * Opens the Uri read-only, decodes the whole image at full size and closes the descriptor. Any
     * exception, such as a missing file, is printed and null is returned.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try {
            // 读取uri所在的图片
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(
                    parcelFileDescriptor.getFileDescriptor());
            parcelFileDescriptor.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
