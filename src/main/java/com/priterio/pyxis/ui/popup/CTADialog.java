/*
 * Shows a call-to-action section: a header with the title and banner of the game stored as JSON
 * under the selected_bmg preference, then a list of CTA entries read from the result's ctadata
 * array. Tapping an entry sends command 2 with its number and opens its URL. When the entry has a
 * package name, the name and number are also saved in the package_check_pref preferences.
 * checkBeforeLeave later looks for that saved package among the installed applications and sends
 * command 3 when it finds it. Because the pair lives in shared preferences, a tap and the later
 * check can happen in different instances.
 */
package com.priterio.pyxis.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.TypefaceTextView;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.adapter.CTAAdapter;
import com.priterio.pyxis.ui.data.CtaData;
import com.priterio.pyxis.ui.data.PABmgData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CTADialog extends LinearLayout {
    private TypefaceTextView bmgTitle;
    private ImageView bmgBanner;
    private static final String PACKAGE_CHECK_PREFERENCE = "package_check_pref";
    private CTAAdapter paCallToActionAdapter;
    private ListView mListView;
    /**
     * -1 means no entry is selected; a tap sets the index and showItemCTA puts it back to -1 when
     * done.
     */
    private int selectedIndex = -1;
    ArrayList<CtaData> listCta;
    public CTADialog(Context context, JSONObject result) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pa_cta_section, this, true);

        bmgTitle = (TypefaceTextView) v.findViewById(R.id.pa_dialog_challenge_result_with_cta_txt_bmg_title);
        bmgBanner = (ImageView) v.findViewById(R.id.pa_dialog_challenge_result_with_cta_img_bmg_banner);

        mListView = (ListView) v.findViewById(R.id.pa_cta_list);
        mListView.setFooterDividersEnabled(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                view.setSelected(true);
                selectedIndex = position;
                showItemCTA();
            }
        });

        fillData(result);
    }

    private void fillData(JSONObject jsonData) {
        Gson gson = new Gson();
        // Decodes the stored selected game, whose title and banner fill the header.
        PABmgData bmgData = gson.fromJson(PreferenceUtil.getStringPreference("selected_bmg"), PABmgData.class);

        if (TextUtils.isEmpty(bmgData.getTitle())) {
            bmgTitle.setText("");
        } else {
            bmgTitle.setText(bmgData.getTitle());
        }
        // The banner is hidden when its URL is empty or does not contain "http" anywhere.
        if (TextUtils.isEmpty(bmgData.getBannerImg()) || bmgData.getBannerImg().indexOf("http") < 0) {
            bmgBanner.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(bmgData.getBannerImg(), bmgBanner);
        }

        listCta = new ArrayList<>();
        try
        {
            // Without a ctadata key the list stays empty. optString turns missing fields into
            // empty strings. A malformed entry ends the loop, but the entries read before it are
            // kept, because the exception is swallowed and the adapter is still built.
            if(jsonData.has("ctadata"))
            {
                JSONArray ctadata = jsonData.getJSONArray("ctadata");
                for(int i = 0; i < ctadata.length(); i++)
                {
                    JSONObject objctadata = ctadata.getJSONObject(i);
                    CtaData mCtadata = new CtaData();
                    mCtadata.setCtaNo(objctadata.optString("ctano"));
                    mCtadata.setCtaTitle(objctadata.optString("ctatitle"));
                    mCtadata.setCtaUrl(objctadata.optString("ctaurl"));
                    mCtadata.setPackageName(objctadata.optString("packagename"));
                    mCtadata.setCtaImage(objctadata.optString("ctaimage"));
                    mCtadata.setCtaAppId(objctadata.optString("ctaappid"));
                    mCtadata.setCtaComment(objctadata.optString("ctacomment"));
                    mCtadata.setCtaBugun(objctadata.optString("ctagubun"));

                    listCta.add(mCtadata);
                }
            }
        }catch (Exception ex){}
        paCallToActionAdapter = new CTAAdapter(getContext(), R.layout.pa_cta_row, listCta);
        mListView.setAdapter(paCallToActionAdapter);
    }

    /**
     * Uses two separate try blocks. A failure while reporting the tap or storing the package does
     * not stop the URL from opening, and a failure to open it, such as no activity able to handle
     * it, is ignored.
     */
    private void showItemCTA()
    {
        if (selectedIndex > -1)
        {
            try
            {
                String ctaNo =  paCallToActionAdapter.getItem(selectedIndex).getCtaNo();
                ctaCheck(ctaNo);
                String packageName = paCallToActionAdapter.getItem(selectedIndex).getPackageName();
                // Blank package names are not stored, so any earlier pair stays in place.
                if (packageName!=null && packageName.trim().length()>0)
                {
                    setPackageForCheck(packageName,ctaNo);
                }
            }catch (Exception ex){}
            try {
                String url = paCallToActionAdapter.getItem(selectedIndex).getCtaUrl();
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }catch (Exception ex){}
            selectedIndex = -1;
        }
    }

    /**
     * showItemCTA resets the index at the end of each tap, so this returns -1 outside that
     * handling.
     */
    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * Does nothing unless an earlier tap stored both a package name and a CTA number.
     */
    public void checkBeforeLeave()
    {
        installAppCheck();
    }
    /**
     * Commands 2 and 3 each take the CTA number as their single parameter: 2 is sent on a tap, and
     * 3 when the stored package is found installed.
     */
    private void ctaCheck(String ctaNO) {
        ArrayList<String> params = new ArrayList<String>();
        params.add(ctaNO);
        UIController.getInstance().startCommand(2, params);
    }

    private void ctaCallback(String ctaNO) {
        ArrayList<String> params = new ArrayList<String>();
        params.add(ctaNO);
        UIController.getInstance().startCommand(3, params);
    }


    /**
     * Both stored values must be non-empty; each reads as "" if it was never written.
     */
    private void installAppCheck()
    {
        if (!getPackageForCheck().equals("")&&!getCtaNo().equals(""))
        {
            String packageName = getPackageForCheck();
            checkPackage(packageName);
        }
    }

    /**
     * Scans every installed application and sends command 3 with the stored CTA number for each
     * one whose package name matches.
     */
    private void checkPackage(String packageName)
    {
        List<ApplicationInfo> packages;
        PackageManager pm = getContext().getPackageManager();
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if(packageName.equals(packageInfo.packageName))
            {
                String ctaNo = getCtaNo();
                ctaCallback(ctaNo);
            }
        }
    }

    /**
     * Each call overwrites the previous pair, so only the most recent tap with a package is
     * checked. Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously.
     */
    private void setPackageForCheck(String packagename,String ctaNo)
    {
        SharedPreferences screenprefs = getContext().getApplicationContext().getSharedPreferences(PACKAGE_CHECK_PREFERENCE,
                0);
        SharedPreferences.Editor editor = screenprefs.edit();
        editor.putString("package_name", packagename);
        editor.putString("cta_number", ctaNo);
        editor.commit();
    }
    private String getPackageForCheck()
    {
        String packageName = getContext().getApplicationContext().getSharedPreferences(PACKAGE_CHECK_PREFERENCE,
                0).getString("package_name", "");
        return packageName;
    }

    private String getCtaNo()
    {
        String adsNo = getContext().getApplicationContext().getSharedPreferences(PACKAGE_CHECK_PREFERENCE,
                0).getString("cta_number", "");
        return adsNo;
    }
}
