/*
 * A profile tab fragment. On lazy load it reads the saved token, name, user id and avatar URL from
 * SharedPreferencesUtil, shows the name and, if there is a URL, loads the avatar with Glide. One
 * onClick handles both the tab's rows and the buttons of the avatar dialog built in
 * showTypeDialog: it starts activities, logs out, or launches a gallery pick or a camera capture.
 * onActivityResult turns the chosen or captured image into a File and shows it at once, then
 * UpImage posts it as multipart with the token. A successful upload stores the returned URL under
 * ImageUrl for the next lazyLoad, and clicks and the upload read fields that lazyLoad sets.
 */
package com.example.dell.zfsc.Fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.dell.zfsc.Activity.AboutActivity;
import com.example.dell.zfsc.Activity.CustomerActivity;
import com.example.dell.zfsc.Activity.LogingActivity;
import com.example.dell.zfsc.Activity.OrderListActivity;
import com.example.dell.zfsc.Activity.ReceivingAddressListActivity;
import com.example.dell.zfsc.Activity.SystemMessageActivity;
import com.example.dell.zfsc.Base.BaseFragment;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.ImageBean;
import com.example.dell.zfsc.Activity.MyCollectionActivity;
import com.example.dell.zfsc.Presenter.LoginPresenter;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.RoundImageView2;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.example.dell.zfsc.Utils.getFileByUri;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class TabFragment4 extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the storage permission prompt. Permission results go to the activity passed
     * to requestPermissions, not to this fragment's onActivityResult, so it does not meet the
     * activity request code 1 used for gallery picks.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are asked for in one prompt whenever write access is missing.
     */
    private static String[] PERMISSIONS_STORAGE= {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private SharedPreferencesUtil perferncesUtils;
    private LinearLayout sj,ll1,ll2,ll3,l14,sj1,sj5,sj9,sj10,sj19;
    private RoundImageView2 heard_image;
    private String AppToken;
    /**
     * ImageUrl holds the avatar URL read from preferences; imageUrl holds the one returned by a
     * successful upload.
     */
    private String UserId,imageUrl,ImageUrl;
    private Gson gson;
    /**
     * Image file sent by UpImage; onActivityResult sets it just before each upload.
     */
    private File files;
    private TextView choosePhoto, takePhoto,btn_cancel,name;
    /**
     * Avatar source dialog. It is created in showTypeDialog and dismissed by the dialog's buttons,
     * so those click cases need it to exist.
     */
    private Dialog dialog;
    private View inflate;
    /**
     * Set by OpenPhone and read back by the request-code-3 result, so it must hold the same file
     * until the camera returns.
     */
    private  File outputImage;//新建一个file，准备存拍照后的图片
    private Uri photoUri;
    private String Name;
    /**
     * Camera permission request code; as with the storage code, its result goes to the activity.
     */
    private final int CAMERA_REQUEST_CODE=1;

    @Override
    protected void initView(View mRootView) {
        // Views are looked up here; setListener attaches listeners to them afterwards and needs
        // these fields non-null.
        sj=(LinearLayout) findViewById(R.id.sj);//收藏
        sj1=(LinearLayout) findViewById(R.id.sj1);//退出
        sj5=(LinearLayout) findViewById(R.id.sj5);//系统消息
        sj9=(LinearLayout) findViewById(R.id.sj9);//联系客服
        name=(TextView) findViewById(R.id.name);
        sj10=(LinearLayout) findViewById(R.id.sj10);//地址
        sj19=(LinearLayout) findViewById(R.id.sj19);//关于

        ll1=(LinearLayout) findViewById(R.id.ll1);//待付款
        ll2=(LinearLayout) findViewById(R.id.ll2);//待收货
        ll3=(LinearLayout) findViewById(R.id.ll3);//全部
        // Field l14 holds the view with id ll4, and onClick matches it on R.id.ll4.
        l14=(LinearLayout) findViewById(R.id.ll4);//已完成

        heard_image=(RoundImageView2) findViewById(R.id.heard_image);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initDatas(Bundle arguments) {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment4;
    }

    @Override
    protected void setListener() {
        sj.setOnClickListener(this);
        sj1.setOnClickListener(this);
        sj5.setOnClickListener(this);
        sj9.setOnClickListener(this);
        sj10.setOnClickListener(this);
        sj19.setOnClickListener(this);

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        l14.setOnClickListener(this);
        heard_image.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Preferences, token, user id and gson are set here, and later clicks and the upload read
        // these fields.
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("AppToken", "");
        Name = perferncesUtils.getValue("Name", "");
        UserId = perferncesUtils.getValue("UserId", "");
        ImageUrl = perferncesUtils.getValue("ImageUrl", "");
        gson=new Gson();
        name.setText(Name);

        // An empty saved URL leaves the layout's own image in place.
        if (!TextUtils.isEmpty(ImageUrl)){
            Glide.with(mActivity)
                    .load(ImageUrl)
                    .into(heard_image);
        }

    }

    @Override
    protected void getLoadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sj:
                Intent intent = new Intent(mActivity,MyCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.sj1:
                // Calls clearData on the preferences, opens LogingActivity and finishes the host
                // activity, so Back does not return to this tab.
                perferncesUtils.clearData();
                Intent intent1 = new Intent(mActivity,LogingActivity.class);
                startActivity(intent1);
                mActivity.finish();
                break;
            case R.id.sj5:
                Intent intent2 = new Intent(mActivity,SystemMessageActivity.class);
                startActivity(intent2);
                break;
            case R.id.sj9:
                Intent intent3 = new Intent(mActivity,CustomerActivity.class);
                startActivity(intent3);
                break;
            case R.id.sj10:
                Intent intent4 = new Intent(mActivity,ReceivingAddressListActivity.class);
                startActivity(intent4);
                break;
            case R.id.sj19:
                Intent intent5 = new Intent(mActivity,AboutActivity.class);
                startActivity(intent5);
                break;

            // Order rows pass index as a string: ll1 sends 1, ll2 sends 2, ll4 sends 3, and ll3
            // sends no index.
            case R.id.ll1: {
                Intent intent6 = new Intent(getActivity(),OrderListActivity.class);
                intent6.putExtra("index", "1");
                startActivity(intent6);
                break; }
            case R.id.ll2: {
                Intent intent7 = new Intent(getActivity(),OrderListActivity.class);
                intent7.putExtra("index", "2");
                startActivity(intent7);
                break; }
            case R.id.ll3:
                Intent intent8 = new Intent(mActivity,OrderListActivity.class);
                startActivity(intent8);
                break;
            case R.id.ll4:
                Intent intent9 = new Intent(getActivity(),OrderListActivity.class);
                intent9.putExtra("index", "3");
                startActivity(intent9);
                break;

            // Without write-storage permission this tap only asks for it, and nothing here opens
            // the dialog after a grant. With the permission the source dialog is shown.
            case R.id.heard_image:
                try {
                    int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if(permission!= PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
                    } else {
                        showTypeDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.choosePhoto://打开相册选择头像
                // Below Android N the gallery opens directly; from N on, write-storage permission
                // is checked first. Both paths use request code 1, which onActivityResult reads as
                // a gallery pick.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Intent intent6 = new Intent(Intent.ACTION_PICK, null);
                    intent6.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent6, 1);
                    dialog.dismiss();
                } else {
                    int writeExternalStorage = ActivityCompat
                            .checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
                    }else {
                        Intent intent6 = new Intent(Intent.ACTION_PICK, null);
                        intent6.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent6, 1);
                        dialog.dismiss();
                    }

                }
                break;

            case R.id.takePhoto://拍照获取图片
                // Missing camera permission: if a rationale should be shown, an alert explains and
                // its button asks; otherwise it asks at once. In both cases no capture starts on
                // this tap.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {

                        new AlertDialog.Builder(mActivity).setMessage("申请相机权限")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(
                                                mActivity,
                                                new String[]{Manifest.permission.CAMERA},
                                                CAMERA_REQUEST_CODE);
                                    }
                                }).show();
                    } else {
                        ActivityCompat.requestPermissions(
                                mActivity,
                                new String[]{Manifest.permission.CAMERA},
                                CAMERA_REQUEST_CODE);
                    }
                } else {

                    // Below N the camera writes to a fixed head.jpg in external storage under
                    // request code 2; from N on, OpenPhone hands the camera a FileProvider Uri
                    // under code 3.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Intent intent7 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //指定照片存储位置为sd卡本目录下
                        //这里设置为固定名字这样就只会只有一个头像缓存
                        intent7.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                                Environment.getExternalStorageDirectory(), "head.jpg")));
                        startActivityForResult(intent7, 2);
                    } else {
                        OpenPhone();
                    }
                }
                break;

            case R.id.btn_cancel:
                dialog.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * 显示修改头像的对话框
     */
    private void showTypeDialog() {
        // The dialog uses this fragment as its click listener, so its three buttons land in
        // onClick.
        try {
            dialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
            //获取布局
            inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_phone, null);
            choosePhoto = (TextView) inflate.findViewById(R.id.choosePhoto);
            takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);
            btn_cancel = (TextView) inflate.findViewById(R.id.btn_cancel);
            choosePhoto.setOnClickListener(this);
            takePhoto.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);

            dialog.setContentView(inflate);
            Window dialogWindow = dialog.getWindow();
            WindowManager wm = mActivity.getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Dialog width is the screen width minus 200 px; a 1080 px screen gives 880.
            params.width = width - 200;
            dialog.getWindow().setAttributes(params);
            // With bottom gravity, y = 20 raises the dialog 20 px above the bottom edge.
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y = 20;//设置y坐标
            if (dialogWindow != null) {
                dialogWindow.setAttributes(lp);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Math.random()*100 lies in [0,100), so the cast gives 0 to 99; a = 37 names the file
     * goout37.jpg in the external cache dir.
     */
    public void OpenPhone(){

        //生成0-99的随机数
        int a= (int) (Math.random()*100);
        //新建一个file，准备存拍照后的图片
        outputImage = new File(mActivity.getExternalCacheDir(), "goout"+a+".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, the authority com.example.dell.zfsc.FileProvider wraps the file so the
            // camera app receives a content Uri; below N a plain file Uri is used.
            photoUri = FileProvider.getUriForFile(mActivity, "com.example.dell.zfsc.FileProvider" ,outputImage);//file转好uri
        } else {
            photoUri = Uri.fromFile(outputImage);
        }
        //准备intent 开始拍照
        Intent intent8 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent8.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        //开始
        startActivityForResult(intent8, 3);
        //关闭对话框
        dialog.dismiss();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is a gallery pick, 2 a capture into head.jpg, 3 a capture into
        // outputImage. Each acts only on RESULT_OK: it converts the Uri to a File, shows the image
        // before the upload, then calls UpImage. Cancelled results do nothing.
        switch (requestCode) {
            case 1: // 相册选取图片
                if (mActivity.RESULT_OK == resultCode) {
                    //获取到的图片路径
                    Uri uri = data.getData();
                    files = getFileByUri.getFileByUris(uri,mActivity);
                    Glide.with(mActivity)
                            .load(uri)
                            .into(heard_image);
                    UpImage();//调用上传图片的方法
                }
                break;

            case 2:// 拍照
                if (mActivity.RESULT_OK == resultCode) {
                    //sd卡根目录下
                    Uri uris = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg"));
                    files = getFileByUri.getFileByUris(uris,mActivity);
                    Glide.with(mActivity)
                            .load(uris)
                            .into(heard_image);
                    UpImage();//调用上传图片的方法
                }
                break;

            case 3://相机拍照
                if (mActivity.RESULT_OK == resultCode) {
                    // Reads the capture back through a file Uri built from outputImage, even when
                    // the camera was given a content Uri.
                    Uri uris = Uri.fromFile(outputImage);
                    files = getFileByUri.getFileByUris(uris,mActivity);
                    Glide.with(mActivity)
                            .load(uris)
                            .into(heard_image);
                    UpImage();//调用上传图片的方法
                }
                break;


            default:
                break;
        }
        // The super call runs for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 更新头像
     *
     */
    private void UpImage() {

        // Multipart POST carrying the bearer token, userId and the file set by onActivityResult;
        // tag(this) groups the request under this fragment in OkGo.
        OkGo.post("https://shop-api.example/mall/admin/updateAvatar")
                .tag(this)
                .isMultipart(true) // 强制使用 multipart/form-data 表单上传
                .headers("Authorization", "Bearer " + AppToken)
                .params("userId", UserId)
                .params("file", files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.v("GZM_image",s);
                        ImageBean meet = gson.fromJson(s, ImageBean.class);
                        // On code 200 the returned avatar URL is saved under ImageUrl, so the next
                        // lazyLoad shows it; the view was already updated locally. Other codes are
                        // only logged.
                        if (meet.getCode() == 200) {
                            imageUrl = meet.getData().getAvatar().toString().trim();
                            perferncesUtils.setValue("ImageUrl",imageUrl);

                        } else {
                            Log.v("image", "上传失败!");
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.v("GZM_e",""+e);
                        // Request errors show a toast, and the local preview stays as it is.
                        Toast.makeText(mActivity, "操作已取消!", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {



                    }


                });

    }
    /**
     * Supplies a LoginPresenter to BaseFragment.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }
}
