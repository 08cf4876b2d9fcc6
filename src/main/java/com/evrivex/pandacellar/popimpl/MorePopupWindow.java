/*
 * Popup with camera, gallery and cancel options that starts the matching system activity from the
 * given fragment and then closes itself. photoType picks the request codes: 0 uses
 * PHOTO_REQUEST_TAKEPHOTO and PHOTO_REQUEST_GALLERY, 1 uses the _Back variants, and any other
 * value starts nothing. The constructor inflates pop_photo and passes it to HBasePop.init with a
 * touch listener that closes the popup when a tap lands above the cancel area. setTagAndListener
 * registers the four tappable views, and onClick dispatches on view id. The static helpers build
 * file paths in a "pandaski" folder on external storage, creating that folder when it is missing.
 */
package com.evrivex.pandacellar.popimpl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivex.pandacellar.R;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.pop.HBasePop;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hooutil.view.fragment.BaseFragment;

import java.io.File;

/**
 * 头像选择对话框
 *
 * @Title: MorePopupWindow.java
 */
public class MorePopupWindow extends HBasePop {
    // 拍照
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    // 从相册中选择
    public static final int PHOTO_REQUEST_GALLERY = 2;
    // 截图
    public static final int PHOTO_REQUEST_PHOTO_CROP = 3;

    public static final int PHOTO_REQUEST_TAKEPHOTO_Back = 4;
    // 从相册中选择
    public static final int PHOTO_REQUEST_GALLERY_back = 5;
    // 截图
    public static final int PHOTO_REQUEST_PHOTO_CROP_back = 6;

    public static final int NONE = 0;
    public static final String TAKE_PHOTO_FILENAME = "userPic.jpg";
    public static final String TAKE_BACK_FILENAME = "userBackPhoto.jpg";
    public static final String CROP_PHOTO_FILENAME = "cropUserPic.jpg";
    public static final String CROP_BACK_FILENAME = "cropBackPhoto.jpg";
    public static final String IMAGE_UNSPECIFIED = "image/*";

    public static final String PERSONAL_CENTER_COVER_FILENAME = "personal_center_cover.jpg";
    private int photoType;
    private TextView tv_pop_photo;
    private TextView tv_pop_local;
    private TextView tv_pop_cancel;

    private LinearLayout mLinearLayoutCancel;

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    private View mMenuView;

    private BaseFragment mBaseFragment;

    private String[] items = new String[]{"选择本地图片", "拍照"};

    /**
     * photoType and baseFragment must be set here, since both capture and gallery launch through
     * mBaseFragment with codes chosen by photoType.
     */
    public MorePopupWindow(final Activity context,
                           PopupWindow.OnDismissListener onDismissListener, int photoType, BaseFragment baseFragment) {
        super(context);
        mBaseFragment = baseFragment;
        this.photoType = photoType;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_photo, null);

        tv_pop_photo = (TextView) mMenuView.findViewById(R.id.tv_pop_photo);
        tv_pop_local = (TextView) mMenuView.findViewById(R.id.tv_pop_local);
        tv_pop_cancel = (TextView) mMenuView.findViewById(R.id.tv_pop_cancel);

        mLinearLayoutCancel = (LinearLayout) mMenuView
                .findViewById(R.id.pop_layout2);

        // 设置按钮监听
        init(mMenuView, onDismissListener, R.style.PopAnimBottom, true, 0x0B000000, new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 判断是否点击了主布局的下方关闭区域
                int top = mLinearLayoutCancel.getTop();
                // 获得下拉的高度
                int y = (int) event.getY();
                // Only the finger lift counts, using the y of the touched view; for example, with
                // the cancel layout's top at 600, lifting at y 420 closes the popup and lifting at
                // y 650 does not.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {// 如果手指离开屏幕，点击的位置高于下拉的高度，则销毁弹出框
                        dismiss();
                    }
                }
                // Returning true consumes every touch, including those that do not close the
                // popup.
                return true;
            }
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Acts as a toggle: when closed it opens 1 pixel below parent, and when already open it closes
     * instead.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 1);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pop_cancel:
                dismiss();
                break;

            // pop_layout2 is the cancel area, so tapping it behaves the same as the cancel text.
            case R.id.pop_layout2:
                dismiss();
                break;

            // 选择本地图片
            case R.id.tv_pop_local:
                // The popup closes right after the picker intent is sent; the result comes back
                // through the fragment's onActivityResult.
                takePhotoFromGallery();
                dismiss();
                break;

            // 拍照
            case R.id.tv_pop_photo:

                jumpToCapturePhotoActivity();
                dismiss();

                break;

            default:
                break;
        }
    }


    /**
     * 打开系统相机程序
     */
    private void jumpToCapturePhotoActivity() {
        String storageState = Environment.getExternalStorageState();
        // The camera is only offered a file when external storage is mounted; otherwise a toast is
        // shown and nothing is launched.
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            String dirPath = getPhotoPath();
            File takePhotoFileDir = new File(dirPath);
            if (!takePhotoFileDir.exists()) {
                takePhotoFileDir.mkdirs();
            }
            Intent intentFromCapture = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            // Both photo types write to the same userPic.jpg in getPhotoPath(), so the result
            // handler tells them apart only by request code.
            intentFromCapture.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(dirPath,
                            TAKE_PHOTO_FILENAME)));
            if (photoType == 0) {
                mBaseFragment.startActivityForResult(intentFromCapture, PHOTO_REQUEST_TAKEPHOTO);
            } else if (photoType == 1) {
                mBaseFragment.startActivityForResult(intentFromCapture, PHOTO_REQUEST_TAKEPHOTO_Back);
            }
        } else {
            ToastUtil.showShort("没有sd卡");
        }
    }


    private void takePhotoFromGallery() {
        try {
            // 使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
            Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
            getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
            if (photoType == 0) {
                mBaseFragment.startActivityForResult(getAlbum, PHOTO_REQUEST_GALLERY);
            } else if (photoType == 1) {
                mBaseFragment.startActivityForResult(getAlbum, PHOTO_REQUEST_GALLERY_back);
            }
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort("没有图片");
        }
    }

    /**
     * Returns the folder path with a trailing separator, for example "<external
     * storage>/pandaski/", so callers can append a file name directly.
     */
    public static String getPhotoPath() {
        String dirPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + "pandaski";
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // mkdirs above cannot create the folder if a plain file holds that name, so the file is
        // deleted and the folder made in its place.
        if (dirFile.isFile()) {
            dirFile.delete();
            dirFile.mkdirs();
        }
        return dirPath + File.separator;
    }

    public static String getCropPhotoPath() {
        String dirPath = getPhotoPath();
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        if (dirFile.isFile()) {
            dirFile.delete();
            dirFile.mkdirs();
        }
        // getPhotoPath already ends in a separator, so this gives ".../pandaski/cropUserPic.jpg".
        return dirPath + CROP_PHOTO_FILENAME;
    }

    public static String getCropBackPath() {
        String dirPath = getPhotoPath();
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        if (dirFile.isFile()) {
            dirFile.delete();
            dirFile.mkdirs();
        }
        return dirPath + CROP_BACK_FILENAME;
    }

    public static String getPersonalCenterCoverPath() {
        // An extra separator is added after the one getPhotoPath already returns; java.io.File
        // treats repeated separators as one.
        return getPhotoPath() + File.separator
                + PERSONAL_CENTER_COVER_FILENAME;
    }

    @Override
    protected void setTagAndListener() {

        // Registers each view with HBasePop's click handling; the cancel text and the cancel
        // layout share tag 3.
        addClick(new ViewModel(tv_pop_photo, 1));
        addClick(new ViewModel(tv_pop_local, 2));
        addClick(new ViewModel(tv_pop_cancel, 3));
        addClick(new ViewModel(mLinearLayoutCancel, 3));
    }
}
