/*
 * Shows a bottom popup that lets the user take a photo or pick one from the gallery, for either
 * the avatar or the background image as chosen by photoType. It also offers static helpers that
 * build the file paths those images use. The constructor inflates the layout and hands it to the
 * base popup's init. setTagAndListener registers the views, and onClick sends each tap to the
 * camera or gallery launcher and then dismisses. Both launchers start activities through the given
 * fragment, so results come back there under a request code picked by photoType. Every path helper
 * is rooted at a "cellar" directory on external storage, which is created when missing.
 */
package com.evrivex.pandacellar.popimpl;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.evrivex.pandacellar.R;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.pop.HBasePop;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hooutil.view.fragment.BaseFragment;

import java.io.File;

import kr.co.namee.permissiongen.PermissionGen;

public class PicPopupWindow extends HBasePop {

    ///////////////////////////////////////////////////////////////////////////
    // 常量区
    ///////////////////////////////////////////////////////////////////////////
    public static final int NONE = 0;
    /**
     * Request codes passed to startActivityForResult: 1 to 3 are used when photoType is 0 (avatar)
     * and 4 to 6 when it is 1 (background), so the fragment can tell the flows apart in its result
     * callback.
     */
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;//拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;//从相册中选择
    public static final int PHOTO_REQUEST_PHOTO_CROP = 3;//裁剪照片
    public static final int PHOTO_REQUEST_TAKEPHOTO_Back = 4;//拍照 背景图
    public static final int PHOTO_REQUEST_GALLERY_back = 5;//从相册中选择 背景图
    public static final int PHOTO_REQUEST_PHOTO_CROP_back = 6;//裁剪照片 背景图


    /**
     * File names that are appended to the directory from getPhotoPath.
     */
    public static final String TAKE_PHOTO_FILENAME ="userPic.jpg";//拍照图片暂时保存路径
    public static final String CROP_PHOTO_FILENAME = "cropUserPic.jpg";//裁剪图片暂时保存路径
    public static final String IMAGE_UNSPECIFIED = "image/*";//照片格式
    public static final String PERSONAL_CENTER_COVER_FILENAME = "personal_center_cover.jpg";//个人中心背景图
    public static final  String  TAKE_BACK_FILENAME = "userBackPhoto.jpg";
    public static final  String  CROP_BACK_FILENAME = "cropBackPhoto.jpg";

    /**
     * 时间轴支持的版本号 >= 553779201
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;


    ///////////////////////////////////////////////////////////////////////////
    // 变量区
    ///////////////////////////////////////////////////////////////////////////
    /**文本数据*/
    private String[] items = new String[] { "选择本地图片", "拍照" };
    /**显示控件*/
    private TextView tv_pop_photo, tv_pop_local, tv_pop_cancel;
    //cancel栏线性布局
    private LinearLayout mLinearLayoutCancel;
    /**
     * Root of the inflated pop_photo layout; the text views and the cancel row are all looked up
     * inside it.
     */
    private View mMenuView;
    //区分个人中心选择图片
    private   int photoType; //0-个人头像 1个人背景图
    /**
     * Fragment that launches the camera and gallery activities and is the target of the permission
     * request, so results come back to it rather than to the activity.
     */
    private BaseFragment mBaseFragment;


    ///////////////////////////////////////////////////////////////////////////
    // 构造区
    ///////////////////////////////////////////////////////////////////////////
    public PicPopupWindow(Activity context, final PopupWindow.OnDismissListener listener,int photoType,BaseFragment mBaseFragment) {
        // Fields are assigned before inflation so they are already set for any callback that runs
        // later.
        super(context);
        this.mBaseFragment=mBaseFragment;
        this.photoType =photoType;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_photo, null);
        tv_pop_photo = mMenuView.findViewById(R.id.tv_pop_photo);
        tv_pop_local = mMenuView.findViewById(R.id.tv_pop_local);
        tv_pop_cancel = mMenuView.findViewById(R.id.tv_pop_cancel);
        mLinearLayoutCancel = mMenuView.findViewById(R.id.pop_layout2);

        // The touch handler below decides when a touch outside the menu closes the popup.
        init(mMenuView, listener, R.style.PopAnimBottom, true,0x0B000000,
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // On release, a touch above the top edge of the cancel row counts as a tap
                        // on the transparent area; for example, with the row's top at 300 a
                        // release at y=120 dismisses, while one at y=350 does not.
                        int height = mLinearLayoutCancel.getTop();
                        int y = (int)event.getY();// 获取点击位置的Y坐标
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (y < height) {// 如果点击位置在其他位置（即透明位置）
                                dismiss();// 关闭popupWindow
                            }
                        }
                        // Every touch event is reported as consumed, whether or not it dismissed.
                        return true;
                    }
                },WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Acts as a toggle: the first call shows the popup 1 pixel below parent, and a call while it
     * is showing dismisses it.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 如果窗口不是显示的
            this.showAsDropDown(parent, 0, 1);
        } else {
            this.dismiss();
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 回调区
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // Taps on the photo or local entry launch the matching flow and then close the popup;
        // cancel and the cancel row only close it.
        switch (v.getId()) {
            case R.id.tv_pop_photo://拍照
                jumpToCapturePhotoActivity();
                dismiss();
                break;

            case R.id.tv_pop_local:
                //调用手机相册
                takePhotoFromGallery();
                dismiss();
                break;

            case R.id.tv_pop_cancel:
            case R.id.pop_layout2:
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * 重写设置tag和类似的操作
     */
    @Override
    protected void setTagAndListener() {
        // Registers all four clickable views, so their taps reach onClick above.
        addClick(new ViewModel(tv_pop_photo, 1));
        addClick(new ViewModel(tv_pop_local, 2));
        addClick(new ViewModel(tv_pop_cancel, 3));
        addClick(new ViewModel(mLinearLayoutCancel, 3));
    }



    ///////////////////////////////////////////////////////////////////////////
    // 逻辑区
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 用于从相机拍照获取照片
     */
    private void jumpToCapturePhotoActivity() {
        // 判断系统中是否有存储卡，如果有就把照片存储到存储卡，如果没有就存储到手机内存中。暂未开发
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            // getPhotoPath already creates the directory, so the exists check that follows
            // normally finds it present.
            String path = getPhotoPath();
            File picsDir = new File(path);
            if (!picsDir.exists()) {
                picsDir.mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri fileUri;
            // From API 23 the camera app gets a content URI from FileProvider with read permission
            // granted. Below that a plain file URI is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The permission request does not block; the intent is still built and
                    // launched further down in this same call.
                    PermissionGen.with(mBaseFragment)
                            .addRequestCode(1)
                            .permissions(
                                    Manifest.permission.CAMERA)
                            .request();
                }
                // The authority is the package name plus ".FileProvider", so it has to match the
                // provider declared for this app.
                fileUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".FileProvider",
                        new File(path, TAKE_PHOTO_FILENAME));
            } else {
                fileUri = Uri.fromFile(new File(path, TAKE_PHOTO_FILENAME));
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // photoType 0 launches with code 1 and shows a toast if the launch throws; 1 launches
            // with code 4 and no try block; any other value launches nothing.
            if(photoType ==0){
                try {
                    mBaseFragment.startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                } catch (Exception e) {
                    ToastUtil.showShort("请在弹出菜单是授权");
                    e.printStackTrace();
                }
            }else  if(photoType ==1){
                mBaseFragment.startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO_Back);
            }

        } else {
            // Reached when external storage is not mounted; no capture is started.
            ToastUtil.showShort("没有sd卡");
        }
    }

    //用于从相册中选择照片
    private void takePhotoFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
            if(photoType==0){
                mBaseFragment.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            }else   if(photoType ==1){
                mBaseFragment.startActivityForResult(intent, PHOTO_REQUEST_GALLERY_back);
            }

        } catch (ActivityNotFoundException e) {
            // Shown when no activity can handle the pick intent.
            ToastUtil.showShort("没有图片");
        }
    }

    public static String getPhotoPath() {
        // For example, with an external storage root of /storage/emulated/0 this yields
        // /storage/emulated/0/cellar.
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + "cellar";

        File picsDir = new File(path);
        if (!picsDir.exists()) {
            picsDir.mkdirs();
        }
        // If a plain file occupies the directory path it is deleted and the directory is made in
        // its place.
        if (picsDir.isFile()) {
            picsDir.delete();
            picsDir.mkdirs();
        }
        //末尾加上分隔符
        path = path + File.separator;
        return path;
    }

    public static String getCropPhotoPath() {
        // The path returned here already ends with a separator, so the file name is concatenated
        // without adding one.
        String path = getPhotoPath();
        File picsDir = new File(path);
        if (!picsDir.exists()) {
            picsDir.mkdirs();
        }
        if (picsDir.isFile()) {
            picsDir.delete();
            picsDir.mkdirs();
        }
        // For example, this gives <root>/cellar/cropUserPic.jpg, the target for the cropped
        // avatar.
        return path + CROP_PHOTO_FILENAME;
    }
    //裁剪背景
    public static String getCropBackPath() {
        String path = getPhotoPath();
        File picsDir = new File(path);
        if (!picsDir.exists()) {
            picsDir.mkdirs();
        }
        if (picsDir.isFile()) {
            picsDir.delete();
            picsDir.mkdirs();
        }
        // Same as getCropPhotoPath but for the background crop: <root>/cellar/cropBackPhoto.jpg.
        return path + CROP_BACK_FILENAME;
    }
    public static String getPersonalCenterCoverPath() {
        // Adds one more separator after the slash that getPhotoPath already appends, then the
        // cover file name.
        return getPhotoPath() + File.separator + PERSONAL_CENTER_COVER_FILENAME;
    }


}
