/*
 * Builds and shows a bottom-anchored dialog, made entirely in code, with one row per entity plus a
 * separate cancel row. Tapping an entity row passes that entity's tag to the selection callback
 * and dismisses the dialog. The cancel row, a touch outside or back cancels the dialog, which runs
 * the cancel listener instead. The dialog is returned already shown so the caller can dismiss it.
 */
package com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.entity.ActionSheetEntity;

import java.util.List;

/**
 * 功能描述：底部弹出的选择菜单
 */
public class ActionSheet {

	public interface OnActionSheetSelected {
		void onClick(String tag);
	}

	/** 取消按钮的标识 */
	public static final String TAG_CANCEL = "cancel";

	private ActionSheet() {
	}

	public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
								   DialogInterface.OnCancelListener cancelListener, List<ActionSheetEntity> entities) {
		final Dialog dlg = new Dialog(context);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F2F2F2"));
		// A minimum width far larger than any screen makes the layout take the full width the
		// dialog window allows.
		final int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);
		// Rows are 48dp tall. The 1dp bottom margin lets the grey layout background show between
		// rows as a divider.
		int itemHeight = DensityHelper.dip2px(context, 48);
		int divider = DensityHelper.dip2px(context, 1);

		if (entities != null) {
			// Each row captures its own entity, so the tag reported matches the row tapped. A null
			// list yields only the cancel row.
			for (final ActionSheetEntity entity : entities) {
				TextView item = createItem(context, entity.getName());
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (actionSheetSelected != null) {
							actionSheetSelected.onClick(entity.getTag());
						}
						// dismiss, unlike cancel, does not run the cancel listener, so a selection
						// is never also reported as a cancel.
						dlg.dismiss();
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
				lp.bottomMargin = divider;
				layout.addView(item, lp);
			}
		}

		TextView cancel = createItem(context, "取消");
		cancel.getPaint().setFakeBoldText(true);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel runs the cancel listener and then dismisses the dialog.
				dlg.cancel();
			}
		});
		LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
		// A 6dp gap separates the cancel row from the list.
		cancelLp.topMargin = DensityHelper.dip2px(context, 6);
		layout.addView(cancel, cancelLp);

		Window window = dlg.getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.x = 0;
			final int cMakeBottom = -1000;
			lp.y = cMakeBottom;
			// BOTTOM gravity anchors the window to the bottom edge, and onWindowAttributesChanged
			// applies the changed attributes.
			lp.gravity = Gravity.BOTTOM;
			dlg.onWindowAttributesChanged(lp);
		}
		dlg.setCanceledOnTouchOutside(true);
		if (cancelListener != null) {
			dlg.setOnCancelListener(cancelListener);
		}
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}

	/**
	 * Gives entity rows and the cancel row the same look: 16sp centered dark text on white.
	 */
	private static TextView createItem(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(16);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(Color.WHITE);
		return tv;
	}
}
