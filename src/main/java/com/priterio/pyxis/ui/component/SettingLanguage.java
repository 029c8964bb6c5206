/*
 * Presents a full-screen list of four language choices and applies a new one when it is picked.
 * fillData adds the system, English, Korean and Vietnamese entries to the adapter and marks the
 * stored language as current. Tapping a row that differs from that language saves it in
 * SettingInfoData and starts UIController command 708 with the language id. The back button
 * releases the language fragment and starts command -1.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.platformlib.data3.SettingInfoData;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.adapter.LanguageAdapter;
import com.priterio.pyxis.ui.data.LanguageData;
import com.priterio.pyxis.ui.fragment.SettingDetailLanguage;

import java.util.ArrayList;

import org.json.JSONObject;

public class SettingLanguage extends LinearLayout {

	private ListView mLsvLang;
	private LanguageAdapter adpLang;
	Context mContext;

	public SettingLanguage(Context context) {
		super(context);
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.pa_setting_language, this, true);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                android.widget.LinearLayout.LayoutParams.FILL_PARENT);
        setLayoutParams(params);

		
		mLsvLang = (ListView) v.findViewById(R.id.pa_setting_lang_lsv);
		
		// The adapter starts empty and gets its rows only from fillData.
		adpLang = new LanguageAdapter(context, 0,
				new ArrayList<LanguageData>());
		mLsvLang.setAdapter(adpLang);
		mLsvLang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {
				LanguageData item = adpLang.getItem(position);

				// Check if user selects same language
				if (!adpLang.selectLang.equalsIgnoreCase(item.getId())) {
					setLocale(item.getId());
				}
			}
		});

		ImageView btn_back = (ImageView) v
				.findViewById(R.id.frgm_setting_lang_btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPress();
			}
		});
		
		PASkinCommon skin = PASDK.getSkinCommon();

        if (skin != null) {

            LinearLayout linearTitle = (LinearLayout) v.findViewById(R.id.pa_title_bar);

            if (linearTitle != null) {
                linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
            }
        }  
	}

	public void fillData(JSONObject result) {
		// These id strings are what gets stored and compared with selectLang; "system" is stored
		// like any other id.
		adpLang.add(new LanguageData("system", getContext()
				.getString(R.string.pa_text_system)));
		adpLang.add(new LanguageData("en", getContext().getString(
				R.string.pa_text_english)));
		adpLang.add(new LanguageData("ko", getContext().getString(
				R.string.pa_text_korean)));
		adpLang.add(new LanguageData("vi", getContext().getString(
				R.string.pa_text_vietnam)));
		
		// Sets which row counts as current. setLocale does not change it, so later taps compare
		// against this value until fillData runs again.
		adpLang.selectLang = SettingInfoData.getInstance().getLanguage();
		
		adpLang.notifyDataSetChanged();
	}

	public void onBackPress() {
		// The fragment is released before the command is started.
		SettingDetailLanguage.getInstance().release();
		UIController.getInstance().startCommand(-1, null);
	}

	private void setLocale(String lang) {
		// An empty id is ignored, so nothing is saved and no command starts.
		if (!lang.equalsIgnoreCase("")) {
			SettingInfoData.getInstance().setLanguage(lang);
			// Saved before the command starts, so the stored value is already updated when command
			// 708 runs.
			SettingInfoData.getInstance().save();
			
			ArrayList<String> params = new ArrayList<String>();
			params.add(lang);
			
			UIController.getInstance().startCommand(708, params);
		}
	}
}
