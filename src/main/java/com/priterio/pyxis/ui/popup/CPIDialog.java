/*
 * Inflates an ad section into itself and fills the title, description and icon from
 * AdsController's native ad model when there is one. It also hands the install button and the
 * given container to AdsController. The install image follows PAGameInfoData's button type. A tap
 * on either button sends command 906 only when AdsController.handleClick returns true.
 * fillWithMBizCTA can later replace the content with the first entry of a CTA JSON array, and the
 * install tap then opens that entry's URL in a browser instead.
 */
package com.priterio.pyxis.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.platformlib.AdsController;
import com.priterio.pyxis.platformlib.data.AdsModel;
import com.priterio.pyxis.platformlib.data.PAGameInfoData;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPIDialog extends LinearLayout {
    private TextView tvAdTitle;
    private TextView tvAdDes;
    private ImageView ivAd;
    private LinearLayout btInstall;
    public CPIDialog(Context context,LinearLayout rel) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pa_cpi_section, this, true);

        tvAdTitle = (TextView) v.findViewById(R.id.ad_title);
        tvAdDes = (TextView) v.findViewById(R.id.ad_desciption);
        ivAd = (ImageView) v.findViewById(R.id.icon_image);
        btInstall = (LinearLayout) v.findViewById(R.id.ad_install);
        LinearLayout btPlay = (LinearLayout) v.findViewById(R.id.ad_play);
        ImageView btInstallImg = (ImageView) v.findViewById(R.id.btn_install);

        // Without a native ad the views keep the layout's own content.
        AdsModel model = AdsController.getInstance().getNativeAds();

        if (model != null){
            fillWithModel(model);
        }
        int btnType = PAGameInfoData.getInstance().getButtonType();
        // Whatever the button type, the install button is shown and the play button starts hidden.
        btInstall.setVisibility(VISIBLE);
        btPlay.setVisibility(GONE);
        AdsController.getInstance().registerClickButton(btInstall);

        int idImage = -1;
        // Types 0 to 4 pick the install, Facebook, website, voucher or see-more image. Any other
        // value leaves idImage at -1, so the layout's own image stays.
        switch(btnType) {
            case 0:
                idImage = R.drawable.bt_cta_install;
                break;
            case 1:
                idImage = R.drawable.bt_cta_facebook;
                break;
            case 2:
                idImage = R.drawable.bt_cta_website;
                break;
            case 3:
                idImage = R.drawable.bt_cta_voucher;
                break;
            case 4:
                idImage = R.drawable.bt_cta_seemore;
                break;
        }

        if (idImage != -1) {
            btInstallImg.setImageResource(idImage);
        }

        AdsController.getInstance().renderToView(rel);


        btPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdsController.getInstance().handleClick(PAMainActivity.instance)) {
                    UIController.getInstance().startCommand(906, null);
                }
            }
        });
        btInstall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdsController.getInstance().handleClick(PAMainActivity.instance)) {
                    UIController.getInstance().startCommand(906, null);
                }
            }
        });
    }

    /**
     * An empty array changes nothing, and only the first object is read. Its ctatitle, ctaurl and
     * ctaimage keys are required: if one is missing, the JSONException is printed and the section
     * keeps its earlier content and listener.
     */
    public void fillWithMBizCTA(JSONArray ctaData)
    {
        if(ctaData.length() == 0)
        {
            return;
        }
        try {
            JSONObject obj = ctaData.getJSONObject(0);
            String title = obj.getString("ctatitle");
            final String url = obj.getString("ctaurl");
            String img = obj.getString("ctaimage");

            AdsModel model = new AdsModel();
            model.description = "";
            model.icon = img;
            model.iconNonEncript = img;
            model.title = title;
            model.url = url;

            // The description is set to an empty string so fillWithModel hides the description
            // line.
            fillWithModel(model);

            // Replaces the listener set in the constructor, so a tap opens the URL instead of
            // calling handleClick and sending command 906.
            btInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(browserIntent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty description hides its view; any other text is limited to three lines ending in an
     * ellipsis. The icon loads from iconNonEncript with 32 px rounded corners.
     */
    private void fillWithModel(AdsModel model)
    {
        tvAdTitle.setText(model.title);
        if ("".equals(model.description)) {
            tvAdDes.setVisibility(GONE);
        } else {
            tvAdDes.setMaxLines(3);
            tvAdDes.setEllipsize(TextUtils.TruncateAt.END);

            tvAdDes.setText(model.description);
        }
        ImageLoader.getInstance().displayImage(model.iconNonEncript, ivAd,
                new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(32)).build());
    }

}
