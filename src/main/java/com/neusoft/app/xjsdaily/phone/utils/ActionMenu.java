/*
 * Builds and shows a dialog of choices anchored to the bottom of the screen, and reports the
 * chosen entry to a callback. The Type argument picks one of two layouts. Each entry gets a click
 * listener that passes that entry's view id to OnActionMenuSelected and then dismisses the dialog.
 * Both layouts have a cancel entry, which reports R.id.cancel through the same callback. The
 * optional cancel listener sees only real cancels, because dismiss does not count as a cancel.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;

public class ActionMenu {
    /**
     * Receives the view id of the clicked entry, such as R.id.takephoto or R.id.cancel.
     */
    public interface OnActionMenuSelected {
        void onActionClick(int actionId);
    }

    /**
     * Private, so the class is used only through its static method.
     */
    private ActionMenu() {

    }

    /**
     * Returns the dialog already shown. Type must be 0 or 1, because only those values inflate a
     * layout. Type 0 gives the takephoto and album entries, and Type 1 gives the sex_secret,
     * sex_male and sex_female entries.
     */
    public static Dialog showMenu(Context context, final OnActionMenuSelected actionMenuSelected,
                                  DialogInterface.OnCancelListener cancelListener, int Type) {
        final Dialog dlg = new Dialog(context, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = null;

        if (Type == 0) {
            layout = (LinearLayout) inflater.inflate(R.layout.picture_menu, null);
        } else if (Type == 1) {
            layout = (LinearLayout) inflater.inflate(R.layout.sex_menu, null);
        }
        // A minimum width far beyond any screen makes the sheet take the full width its window
        // allows.
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);

        if (Type == 0) {
            TextView txtTakePhoto = (TextView) layout.findViewById(R.id.takephoto);
            TextView txtAlbum = (TextView) layout.findViewById(R.id.album);
            txtTakePhoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionMenuSelected.onActionClick(R.id.takephoto);
                    dlg.dismiss();
                }
            });
            txtAlbum.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionMenuSelected.onActionClick(R.id.album);
                    dlg.dismiss();
                }
            });
        } else if (Type == 1) {
            TextView txtSexSecret = (TextView) layout.findViewById(R.id.sex_secret);
            TextView txtSexMale = (TextView) layout.findViewById(R.id.sex_male);
            TextView txtSexFemale = (TextView) layout.findViewById(R.id.sex_female);
            txtSexSecret.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionMenuSelected.onActionClick(R.id.sex_secret);
                    dlg.dismiss();
                }
            });
            txtSexMale.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionMenuSelected.onActionClick(R.id.sex_male);
                    dlg.dismiss();
                }
            });
            txtSexFemale.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionMenuSelected.onActionClick(R.id.sex_female);
                    dlg.dismiss();
                }
            });
        }


        TextView txtCancel = (TextView) layout.findViewById(R.id.cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionMenuSelected.onActionClick(R.id.cancel);
                dlg.dismiss();
            }
        });

        txtCancel.getPaint().setFakeBoldText(true);


        // Gravity BOTTOM places the window at the bottom edge. These attributes are applied
        // through onWindowAttributesChanged before the content is set and the dialog is shown.
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);

        // Touching outside does nothing, so the dialog closes only through its entries or through
        // a cancel such as the back key. Such a cancel reaches cancelListener when one is given.
        dlg.setCanceledOnTouchOutside(false);
        if (cancelListener != null) {
            dlg.setOnCancelListener(cancelListener);
        }

        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

}
