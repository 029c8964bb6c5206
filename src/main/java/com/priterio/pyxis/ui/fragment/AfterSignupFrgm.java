/*
 * Shows the after-signup view and handles the profile photo flow, using one shared, lazily created
 * instance. The view is shown only if setComponents received id 4 before onCreateView runs.
 * fillData hands JSON to the view and retries while the fragment is not resumed. selectImage opens
 * an image picker, and onActivityResult chains that into a square crop. It then shrinks the
 * cropped bitmap until the saved file is at most 500 KB and uploads it as command 402.
 * updateUserPhoto later shows the returned image URL.
 */
package com.priterio.pyxis.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.component.AfterSignupView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A Fragment to show after signup
 *
 */
public class AfterSignupFrgm extends Fragment {
    private static AfterSignupFrgm instance;
    /**
     * Creates the instance on the first call and keeps it for the life of the process, since
     * nothing in this class resets it; the check is not synchronized.
     */
    public static AfterSignupFrgm getInstance() {
        if(null == instance) {
            instance = new AfterSignupFrgm();
        }
        return instance;
    }

    private AfterSignupView mAfterSignupView;
    /**
     * Set only by setComponents and read in onCreateView, so the component list must arrive before
     * the view is created.
     */
    private boolean hasCpnAfterSignup;
    /**
     * True only between onResume and onPause; while it is false, fillData defers delivery instead
     * of touching the view.
     */
    private boolean canFillData;

    public AfterSignupFrgm() {
        super();
        this.hasCpnAfterSignup = false;
        this.canFillData = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAfterSignupView = new AfterSignupView(this.getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning null leaves the fragment without any UI when component 4 was not requested.
        if(this.hasCpnAfterSignup) {
            return mAfterSignupView;
        } else {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.canFillData = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.canFillData = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAfterSignupView = null;
    }

    /**
     * A null array or a list without 4 leaves the flag false; repeated ids have no extra effect.
     */
    public void setComponents(int[] componentIds) {
        // Reset all variables
        this.hasCpnAfterSignup = false;

        if(null != componentIds) {
            for (int cpnId : componentIds) {
                switch (cpnId) {
                    // after-signup component
                    case 4:
                        this.hasCpnAfterSignup = true;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public void fillData(final JSONObject result) {
        this.fillData(result, 0);
    }

    /**
     * time counts attempts: the first call uses 0 and retries post 1, 2 and 3 at 500 ms intervals,
     * and a call with 3 does nothing, so data not delivered by about 1000 ms is dropped silently.
     */
    public void fillData(final JSONObject result, final int time) {
        if(time < 3) {
            final int temp = time + 1;
            if(false == canFillData) {
                // The no-argument Handler binds to the calling thread's Looper, so fillData must
                // be called on a thread that has one, and retries run on that thread.
                Handler hdl = new Handler();
                hdl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fillData(result, temp);
                    }
                }, 500);
            }
            else if(null != mAfterSignupView) {
                mAfterSignupView.fillData(result);
            }
        }
    }

    // Constants to get image
    public static final int SELECT_PICTURE = 1;
    public static final int SELECT_CROP = 2;

    /**
     * Select image from gallery or other apps
     */
    public void selectImage() {
        Intent pickIntent = new Intent("com.android.camera.action.CROP");
        // setAction replaces the crop action given above, so this is a plain content picker
        // filtered to images.
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(pickIntent, getString(R.string.pa_text_select_picture));
        startActivityForResult(chooserIntent, SELECT_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == SELECT_PICTURE)
            {
                Uri selectedImageUri = data.getData();

                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                cropIntent.setDataAndType(selectedImageUri, "image/*");
                // Asks for a 300 by 300 square crop and, through return-data, for the bitmap
                // itself in the result's "data" extra rather than a file.
                cropIntent.putExtra("outputX", 300);
                cropIntent.putExtra("outputY", 300);
                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("return-data", true);
                // If the device has no crop activity, the exception is swallowed and no photo is
                // uploaded.
                try {
                    startActivityForResult(cropIntent, SELECT_CROP);
                } catch (ActivityNotFoundException e) {
                    // no crop activity available on this device
                }
            }
            else if(requestCode == SELECT_CROP)
            {
                // get the returned data
                Bundle extras = data.getExtras();
                // get the cropped bitmap
                if(null != extras && null != extras.getParcelable("data")) {
                    Bitmap thePic = (Bitmap) extras.getParcelable("data");

                    // Each pass saves the bitmap shrunk by resizeValue pixels on both sides: a
                    // 300x300 crop is saved at 300x300, then 290x290, then 280x280, until the file
                    // is small enough.
                    int resizeValue = 0;
                    int oldWidth = thePic.getWidth();
                    int oldHeigh = thePic.getHeight();
                    String picName;
                    File f;
                    // shrink the image until the saved file is at most 500 KB
                    do {
                        picName = UIUtils.saveBitmap(
                                UIUtils.reSizeImage(thePic, oldWidth - resizeValue, oldHeigh - resizeValue),
                                "imagepro");
                        resizeValue += 10;
                        // The size check reads imagepro.png in PAAuthData.cacheDir_appuserno,
                        // which pairs with the "imagepro" name passed to saveBitmap. Integer
                        // division means a file of up to 513,023 bytes (500 whole KB) ends the
                        // loop.
                        f = new File(PAAuthData.cacheDir_appuserno, "imagepro.png");
                    } while((f.length() / 1024) > 500);
                    // Uploads the path returned by the last save, which is the one that passed the
                    // size check.
                    uploadPhoto(picName);
                }
            }
        }
    }

    /**
     * Upload photo
     */
    private void uploadPhoto(String filePath) {
        // Command 402 takes a one-element list holding the saved file path.
        ArrayList<String> data = new ArrayList<String>();
        data.add(filePath);
        // upload user photo command
        UIController.getInstance().startCommand(402, data);
    }

    /**
     * Update user photo
     */
    public void updateUserPhoto(JSONObject result) {
        // optString yields an empty string when the response has no "imgurl" field.
        mAfterSignupView.updatePhoto(result.optString("imgurl"));
    }
}
