/*
 * Shows the entries of a JSON result's "bmg_list" array in a ListView. Tapping an entry saves it
 * as JSON in preferences and starts PAPlayBmgActivity for a result through
 * PAMainActivity.instance. The constructor builds and sizes the window, wires the exit button,
 * then calls fillData, which parses the list into mBmgDataList and copies the challenge fields
 * that exit and onPlayBMG later read. AppManager's popup flag is set false when the dialog is
 * built and set back to true by onDismiss or onCancel. Leaving through the exit button or by
 * cancelling runs exit, which sends a UIController command chosen by challengeType.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.platformlib.AdsController;
import com.priterio.pyxis.platformlib.data.PAGameInfoData;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.PAPlayBmgActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.data.PABmgData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BmgOptionDialog extends Dialog implements
		android.view.View.OnClickListener, DialogInterface.OnCancelListener,
		DialogInterface.OnDismissListener {

	/**
	 * Backs the adapter directly, so a row position passed to onPlayBMG indexes the same entry
	 * that the row displays.
	 */
	private ArrayList<PABmgData> mBmgDataList;

	/**
	 * Stays -1 unless "Challengetype" is present. Only 1, 2 and 5 lead to a command in exit or an
	 * activity launch in onPlayBMG.
	 */
	private int challengeType = -1;
	/**
	 * These default to empty strings when their keys are absent, and are passed unchanged into
	 * command parameters and intent extras.
	 */
	private String oppoUserno = "";
	private String challengeid = "";
	private String pascore = "";

	private ListView mListView;
	private BmgListAdapter mAdapter;

	private JSONObject jsonData;

	/**
	 * Shared by every row's image load. Empty URIs show icon_bmg, and loaded images are cached in
	 * memory and on disc.
	 */
	private DisplayImageOptions mDisplayImageOptions;

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {
		ImageView image;
		TextView title;
		TextView description;
		ImageButton button;

	}

	public BmgOptionDialog(Context context, JSONObject result) {
		super(context);

		jsonData = result;

		// requestFeature must run before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setCanceledOnTouchOutside(false);

		setOnCancelListener(this);
		setOnDismissListener(this);

		// Stays false until onDismiss or onCancel sets it back to true.
		AppManager.setAvailableShowPopup(false);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pa_dialog_boost_score, null);

		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_bmg).cacheInMemory(true)
				.cacheOnDisc(true).build();

		setContentView(view);

		// In landscape the window width is the visible frame width times calculateScaleRate, and
		// the height is 90% of the frame. For example, a 2000x1000 frame with a rate of 0.6 gives
		// 1200x900.
		if (UIController.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			Rect displayRectangle = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(
					displayRectangle);
			getWindow().setLayout(
					(int) (displayRectangle.width() * UIController
							.calculateScaleRate()),
					(int) (displayRectangle.height() * 0.90f));
		}

		// In portrait the dialog keeps 15dp margins at the sides and 30dp at the top and bottom.
		if (UIController.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			int marginValue = UIController.convertDpToPx(15);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(marginValue, marginValue * 2, marginValue,
					marginValue * 2);
			view.setLayoutParams(layoutParams);
			view.requestLayout();
		}

		view.findViewById(R.id.pa_dialog_challenge_result_btn_exit_new)
				.setOnClickListener(this);

		// Must be assigned before fillData, because fillData sets the adapter on this ListView.
		mListView = (ListView) view.findViewById(R.id.listViewBMGSelect);

		fillData();

		// Apply skin colors to the dialog views
		PASkinCommon skin = PASDK.getSkinCommon();
		// Without a skin, the colours from the layout stay in place. The lookups run after
		// setContentView, since the dialog's findViewById searches the content view.
		if (skin != null) {
			LinearLayout linearTitle = (LinearLayout) findViewById(R.id.linearTitleDialogBg);
			if (linearTitle != null) {
				linearTitle
						.setBackgroundColor(skin.getDialogTitleBackgroundColor());
			}
			LinearLayout linearDialog = (LinearLayout) findViewById(R.id.linearDialog);
			if (linearDialog != null) {
				linearDialog.setBackgroundColor(skin.getDialogBackgroundColor());
			}
			TextView dialogTitle = (TextView) findViewById(R.id.pa_dialog_push_popup_txt_title);
			if (dialogTitle != null) {
				dialogTitle.setTextColor(skin.getDialogTitleTextColor());
			}
		}
	}

	/**
	 * Turns each array element into one PABmgData, using optString, which gives "" for missing
	 * keys. The adapter is attached only after the whole loop. A JSONException, for example from
	 * an element that is not an object, is swallowed and leaves the ListView without an adapter.
	 * The challenge fields are read whether or not the list parsed.
	 */
	private void fillData() {

		mBmgDataList = new ArrayList<PABmgData>();

		if (jsonData.has("bmg_list")) {
			try {
				JSONArray bmgList = jsonData.getJSONArray("bmg_list");
				if (bmgList != null) {
					for (int i = 0; i < bmgList.length(); i++) {

						JSONObject jsonBmg = bmgList.getJSONObject(i);

						PABmgData data = new PABmgData();
						data.setBmgNo(jsonBmg.optString("bmgno"));
						data.setTitle(jsonBmg.optString("title"));
						data.setBmgStar(jsonBmg.optString("bmgstar"));
						data.setPortrait(jsonBmg.optString("portrait"));
						data.setBannerImg(jsonBmg.optString("bannerimg"));
						data.setImg(jsonBmg.optString("img"));
						data.setUrl(jsonBmg.optString("url"));
						data.setComment(jsonBmg.optString("comment"));
						data.setGameTicket(jsonBmg.optString("gameticket"));

						mBmgDataList.add(data);
					}

					mAdapter = new BmgListAdapter(getContext(), mBmgDataList);
					mListView.setAdapter(mAdapter);
				}
			} catch (JSONException e) {
			}
		}

		if (jsonData.has("Challengetype")) {
			// optInt gives 0 for a non-numeric value, and 0 matches no branch in exit or
			// onPlayBMG.
			challengeType = jsonData.optInt("Challengetype");
		}

		if (jsonData.has("oppoappuserno")) {
			oppoUserno = jsonData.optString("oppoappuserno");
		}

		if (jsonData.has("challengeid")) {
			challengeid = jsonData.optString("challengeid");
		}

		if (jsonData.has("pascore")) {
			pascore = jsonData.optString("pascore");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// dismiss triggers onDismiss, which restores the popup flag, and exit then sends the
		// command. Plain dismissal does not fire onCancel, so exit runs once on this path.
		if (id == R.id.pa_dialog_challenge_result_btn_exit_new) {
			dismiss();
			exit();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppManager.setAvailableShowPopup(true);

		exit();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AppManager.setAvailableShowPopup(true);
	}

	/**
	 * Type 1 sends the opponent user number and score, then "0", "-1", "0". Type 2 sends the
	 * challenge id in place of the user number. Type 5 sends only the score and the three
	 * constants. Any other type sends nothing.
	 */
	private void exit() {
		if (challengeType == 1) {
			ArrayList<String> params = new ArrayList<String>();
			params.add(oppoUserno);
			params.add(pascore);
			params.add("0");
			params.add("-1");
			params.add("0");
			UIController.getInstance().startCommand(803, params);
		} else if (challengeType == 2) {
			ArrayList<String> params = new ArrayList<String>();
			params.add(challengeid);
			params.add(pascore);
			params.add("0");
			params.add("-1");
			params.add("0");
			UIController.getInstance().startCommand(806, params);
		} else if (challengeType == 5) {
			ArrayList<String> params = new ArrayList<String>();
			params.add(pascore);
			params.add("0");
			params.add("-1");
			params.add("0");
			UIController.getInstance().startCommand(816, params);
		}
	}

	/**
	 * Binds each PABmgData of mBmgDataList to a pa_bmg_row_layout row, reusing recycled rows
	 * through ViewHolder.
	 */
	private class BmgListAdapter extends ArrayAdapter<PABmgData> {

		public BmgListAdapter(Context context, ArrayList<PABmgData> data) {
			super(context, R.layout.pa_bmg_row_layout, data);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			PABmgData data = getItem(position);

			ViewHolder viewHolder;
			final View result;

			if (convertView == null) {

				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.pa_bmg_row_layout, parent, false);

				viewHolder = new ViewHolder();

				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.pa_bmg_image);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.pa_bmg_title);
				viewHolder.description = (TextView) convertView
						.findViewById(R.id.pa_bmg_description);
				viewHolder.button = (ImageButton) convertView
						.findViewById(R.id.pa_btn_bmg_play);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			try {

				// The remote load runs only for a non-empty URL. Otherwise an empty URI is
				// displayed, here without the dialog's options.
				if (data.getImg() != null && !data.getImg().equals("")) {

					final ImageView img = viewHolder.image;

					ImageLoader.getInstance().displayImage(data.getImg(), img,
							mDisplayImageOptions, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									// Retrying with an empty URI and mDisplayImageOptions makes
									// the loader show the icon_bmg fallback.
									ImageLoader.getInstance().displayImage("",
											img, mDisplayImageOptions);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

									if (img != null) {
										img.setImageBitmap(loadedImage);
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
				} else {
					ImageLoader.getInstance().displayImage("", viewHolder.image);
				}

				viewHolder.title.setText(data.getTitle());

				// Visibility is set on every bind because a recycled row may keep the state from
				// its previous item.
				if (data.getComment() != null
						&& !data.getComment().equalsIgnoreCase("")) {
					viewHolder.description.setVisibility(View.VISIBLE);
					viewHolder.description.setText(data.getComment());
				} else {
					viewHolder.description.setVisibility(View.GONE);
				}

				// The whole row and its play button both call onPlayBMG. The listeners are
				// replaced on each bind, so a recycled row always uses its current position.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						onPlayBMG(position);
					}
				});

				viewHolder.button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onPlayBMG(position);
					}
				});

			} catch (Exception e) {
			}

			result = convertView;

			return result;
		}

		/**
		 * Dismisses the dialog, saves the chosen entry as Gson JSON under "selected_bmg", and
		 * fills the extras Orientation, Bmgurl and Bmgno, plus challenge extras. It then starts
		 * PAPlayBmgActivity with request code 102, 103 or 104 for challenge types 1, 2 or 5. For
		 * any other type the entry is saved but nothing is launched.
		 */
		private void onPlayBMG(int pos) {

			dismiss();

			PABmgData bmgData = mBmgDataList.get(pos);

			Gson gson = new Gson();
			String selectBMG = gson.toJson(bmgData);
			if (!TextUtils.isEmpty(selectBMG)) {
				PreferenceUtil.setStringPreference("selected_bmg", selectBMG);
			}

			boolean isHaveCPI = false;
			// All four conditions must hold: getIsBMG is "1" (case-insensitive), isCPI is true,
			// and an ad is loaded.
			if (!TextUtils.isEmpty(PAGameInfoData.getInstance().getIsBMG())
					&& PAGameInfoData.getInstance().getIsBMG()
							.equalsIgnoreCase("1")
					&& PAGameInfoData.getInstance().isCPI()
					&& AdsController.getInstance().isAdsLoaded()) {
				isHaveCPI = true;
			}

			Intent intent = new Intent(getContext(), PAPlayBmgActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("Orientation", bmgData.getPortrait());

			if (isHaveCPI) {
				String extraURL = "";
				// Ad loading is checked again, and the URL gets encoded icon_img and icon_title
				// parameters. The separator is "?" when the URL has none, else "&". For example,
				// "game" becomes "game?icon_img=<encoded icon>&icon_title=<encoded title>", and
				// "game?x=1" becomes "game?x=1&icon_img=...".
				if (AdsController.getInstance().isAdsLoaded()) {
					String signal = "&";
					if (!bmgData.getUrl().contains("?")) {
						signal = "?";
					}

					extraURL = bmgData.getUrl() + signal + "icon_img="
							+ Uri.encode(AdsController.getInstance().getNativeAds().icon)
							+ "&icon_title="
							+ Uri.encode(AdsController.getInstance().getNativeAds().title);

					bundle.putString("Bmgurl", extraURL);

				} else {
					bundle.putString("Bmgurl", bmgData.getUrl());
				}

				// Logs an empty string when the second ad check failed.
				LogUtil.i("mvt", extraURL);

			} else {
				bundle.putString("Bmgurl", bmgData.getUrl());
			}

			bundle.putString("Bmgno", bmgData.getBmgNo());

			// Only these three types put extras on the intent and start the activity.
			if (challengeType == 1) {
				bundle.putString("Oppoappuserno", oppoUserno);
				bundle.putString("Gamescore", pascore);
				intent.putExtras(bundle);
				PAMainActivity.instance.startActivityForResult(intent, 102);
			} else if (challengeType == 2) {

				bundle.putString("Challengeid", challengeid);
				bundle.putString("Gamescore", pascore);
				intent.putExtras(bundle);
				PAMainActivity.instance.startActivityForResult(intent, 103);
			} else if (challengeType == 5) {

				bundle.putString("Gamescore", pascore);
				intent.putExtras(bundle);
				PAMainActivity.instance.startActivityForResult(intent, 104);
			}
		}
	}
}
