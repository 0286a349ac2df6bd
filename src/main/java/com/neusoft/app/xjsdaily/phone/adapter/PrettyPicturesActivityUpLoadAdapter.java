/*
 * Binds a list of picked images in a RecyclerView. Each cell shows a local file picture, a removal
 * icon and an edit box that the holder makes invisible. The image path comes from each TImage's
 * original path with "/updata_apk" removed. Subclasses implement onclick, fired when the removal
 * icon is tapped, and onEdit, fired after the text in the cell's edit box changes; both receive
 * the bound position.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.widget.RCImageView;

import java.io.File;
import java.util.ArrayList;

import takephoto.model.TImage;

public abstract class PrettyPicturesActivityUpLoadAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<TImage> xlist;

    public PrettyPicturesActivityUpLoadAdapter(Context context) {
        this.context = context;
        xlist = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_pretty_pictures_activity_upload, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = ((ViewHolder) holder);
        // Strips "/updata_apk" from the original path before building a file Uri, and the result
        // is shown through setImageURI.
        Uri uri = Uri.fromFile(new File(xlist.get(position).getOriginalPath().replace("/updata_apk", "")));
        vh.im.setImageURI(uri);
        vh.error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick(position);
            }
        });
        vh.et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                /** 得到光标开始和结束位置 */
                editStart = vh.et.getSelectionStart();
                editEnd = vh.et.getSelectionEnd();
                onEdit(position, vh.et);
            }
        });
    }

    private CharSequence temp;
    private int editStart;
    private int editEnd;
    private ViewHolder vh;

    @Override
    public int getItemCount() {
        return xlist.size();
    }

    /**
     * Null is ignored. Otherwise the adapter keeps the caller's list object itself, so later
     * changes the caller makes to it show after the next notify.
     */
    public void setData(ArrayList<TImage> xlist) {
        if (xlist == null) {
            return;
        }
        this.xlist = xlist;
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        RCImageView im, error;
        EditText et;
        ConstraintLayout cl;

        public ViewHolder(View itemView) {
            super(itemView);
            im = (RCImageView) itemView.findViewById(R.id.item_pretty_pic_im);
            et = (EditText) itemView.findViewById(R.id.item_prettey_et);
            // The edit box is hidden with INVISIBLE, so it still keeps its layout space.
            et.setVisibility(View.INVISIBLE);
            error = (RCImageView) itemView.findViewById(R.id.item_prettey_error_img);
            cl = ((ConstraintLayout) itemView.findViewById(R.id.item_base_cl));
            // Tapping anywhere on the cell background takes focus away from the edit box.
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
}
