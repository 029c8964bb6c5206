/*
 * Hosts the profile-editing view and drives the change-photo flow: pick an image, crop it, shrink
 * the saved file under a size limit, show it, then send it for upload. selectImage opens a
 * chooser. onActivityResult turns the pick result into a crop request, then processes the cropped
 * bitmap and stores the saved path in mPath for uploadPhoto. updateUserPhoto takes the server
 * result and pushes the new image URL both to this view and to the basic-info view owned by
 * MyProfileFrgm. The fragment is a lazily created static singleton, and fillData uses a
 * canFillData retry window.
 */
package com.priterio.pyxis.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.component.MyProfile_Edit_Component;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class PAFrgm_Edit_Profile extends Fragment {

    private static PAFrgm_Edit_Profile instance = null;
    MyProfile_Edit_Component mProfile;
    private boolean canFillData;
    /**
     * Path of the last saved, resized photo. It stays empty until a crop is processed, so
     * uploadPhoto sends nothing before then.
     */
    String mPath = "";
    /**
     * Request codes that let onActivityResult tell the pick step from the crop step.
     */
    public static final int SELECT_PICTURE = 1;
    public static final int SELECT_CROP = 2;

    public static PAFrgm_Edit_Profile getInstance() {
        if (instance == null) {
            instance = new PAFrgm_Edit_Profile();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProfile = new MyProfile_Edit_Component(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return mProfile;
    }

    @Override
    public void onResume() {
        super.onResume();
        canFillData = true;
        // loadData runs on every resume, not only the first, so the view is repopulated each time
        // the fragment returns to the foreground.
        mProfile.loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        canFillData = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mProfile = null;
    }

    /*
     To release instance of this Fragment
     */

    public void release() {
        mProfile = null;
        instance = null;
    }

    /**
     * Components are not used by this fragment
     */
    public void setComponents(int[] components) {
    }

    public void fillData(final int component, final JSONObject result) {
        fillData(component, result, 0);
    }

    /**
     * Same retry rule as elsewhere: readiness is checked at about 0, 500 and 1000 ms, and the data
     * is dropped after that.
     */
    public void fillData(final int component, final JSONObject result, final int time) {
        if (time < 3) {
            final int temp = time + 1;
            if (!canFillData) {
                Handler hdl = new Handler();
                hdl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fillData(component, result, temp);
                    }
                }, 500);
            } else {
                switch (component) {
                    case 11:
                        if (mProfile != null) {
                        }
                        break;
                }
            }
        }
    }

    public void selectImage() {
        // setAction replaces the crop action passed to the constructor, so this intent only asks
        // for any image through GET_CONTENT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        intent.setType("image/*");

        startActivityForResult(Intent.createChooser(intent, getString(R.string.pa_text_select_picture)), SELECT_PICTURE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled or failed picks and crops are ignored.
        if (resultCode == -1) {

            if (requestCode == SELECT_PICTURE) {
                Uri uri = data.getData();
                // Asks for a 300x300, 1:1 crop. The bitmap is returned inline in the result extras
                // under "data", where the SELECT_CROP branch reads it back.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 300);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", true);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, SELECT_CROP);
            } else if (requestCode == SELECT_CROP) {

                Bundle extras = data.getExtras();

                if (extras != null) {

                    Bitmap cutPhoto = extras.getParcelable("data");
                    if (cutPhoto == null) {
                        return;
                    }

                    int originWidth = cutPhoto.getWidth();
                    int originHeigh = cutPhoto.getHeight();

                    int i = 0;

                    String selecteImagePath;

                    File tempfile;

                    // Each pass shrinks both sides by 10 px more than the last and saves again,
                    // until the file is at most 500 KB. For a 300x300 crop it tries 300x300, then
                    // 290x290, then 280x280. The check uses integer KB, so a 512,999-byte file
                    // (500) stops the loop and a 513,024-byte file (501) does not. Size is read
                    // from imagepro.png under PAAuthData.cacheDir_appuserno, the file this loop
                    // expects saveBitmap to have written.
                    do {
                        // every circle shrinks the origin photo, until the saved image is no more than 500k
                        Bitmap nbmp2 = UIUtils.reSizeImage(cutPhoto, originWidth - (i * 10),
                                originHeigh - (i * 10));

                        //save the resized photo
                        selecteImagePath = UIUtils.saveBitmap(nbmp2, "imagepro");

                        tempfile = new File(PAAuthData.cacheDir_appuserno, "imagepro.png");

                        i++;
                    } while (tempfile.length() / 1024 > 500);

                    mPath = selecteImagePath;
                    // The preview is decoded from the saved file rather than the cropped bitmap,
                    // so it shows exactly the resized image that gets uploaded.
                    Bitmap bmImg = BitmapFactory.decodeFile(mPath);
                    mProfile.pa_myprofile_edit_profile_img_user_photo.setImageBitmap(bmImg);
                    uploadPhoto();

                }
            }
        }

    }

    /**
     * Sends the saved photo path as the only parameter of command 903 to UIController. Nothing is
     * sent while mPath is null or empty.
     */
    public void uploadPhoto() {
        if (mPath != null) {
            if (!TextUtils.isEmpty(mPath)) {
                ArrayList<String> params = new ArrayList<String>();
                params.add(mPath); //photo path
                UIController.getInstance().startCommand(903, params);
            }
        }
    }

    /**
     * Reads imgurl from the upload result; optString gives an empty string when it is absent. The
     * URL is stored on MyProfileFrgm's basic-info view and loaded there through the shared
     * ImageLoader, then passed to this fragment's edit view, so both screens show the new photo.
     * mProfile must still be set, so this must not run after onDestroy or release.
     */
    public void updateUserPhoto(JSONObject result) {
        LogUtil.i("jordan see: " + result.toString());
        LogUtil.i("jordan see imgurl: " + result.optString("imgurl"));

        MyProfileFrgm.getInstance().mMyProfile_BasicInfo.userImageUrl = result.optString("imgurl");
        ImageLoader.getInstance().displayImage(MyProfileFrgm.getInstance().mMyProfile_BasicInfo.userImageUrl, MyProfileFrgm.getInstance().mMyProfile_BasicInfo.profile_my_image);
        mProfile.updatePhoto(result.optString("imgurl"));
    }

}
