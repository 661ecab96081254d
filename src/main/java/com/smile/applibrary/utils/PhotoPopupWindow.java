/*
 * Full-screen popup offering camera, gallery or cancel, shown by its own constructor at the bottom
 * of the given view's window. Camera starts an image-capture activity with request code 185 and
 * records the target file path for getCameraPath. Gallery starts MultiImageBucketChooseActivity
 * with request code 1, passing the remaining image allowance. The host Activity receives both
 * results in onActivityResult, and the optional listener is told which branch ran before the popup
 * dismisses.
 */
package com.smile.applibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.smile.applibrary.R;
import com.smile.applibrary.function.multi.MultiImageBucketChooseActivity;

import java.io.File;

public class PhotoPopupWindow extends PopupWindow {
    /**
     * Folder under the external storage root where camera shots are written.
     */
    private final String pathNative = "/cxy/";
    private Activity mActivity;
    /**
     * Empty until the camera button is tapped; takeCamera overwrites it on each capture.
     */
    private String path = "";
    /**
     * Allowance sent to the gallery chooser, kept within 1..9 by setSurplusSize.
     */
    private int surplusSize = 9;
    private OnOpenPhotoListener mOnOpenPhotoListener;


    public PhotoPopupWindow(final Activity activity, final View view) {
        this.mActivity = activity;
        final View contentView = View.inflate(activity, R.layout.multi_item_popupwindow, null);
        final LinearLayout popupContainer = (LinearLayout) contentView.findViewById(R.id.multi_popupContainer);
        animIns(contentView, popupContainer);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        // The popup is shown during construction, so the caller sets the size and listener
        // afterwards; both are read only when a button is tapped.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        update();
        //*****************************************************************************
        Button camera = (Button) contentView.findViewById(R.id.multi_popup_camera);
        Button picture = (Button) contentView.findViewById(R.id.multi_popup_photo);
        Button cancel = (Button) contentView.findViewById(R.id.multi_popup_cancel);

        //*********************************************************************************
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animOuts(contentView, popupContainer);
                dismiss();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeCamera(mActivity);
                if (mOnOpenPhotoListener != null) {
                    mOnOpenPhotoListener.onOpenPhotoListener();
                }
                dismiss();
            }
        });
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到图片选择界面
                Intent intent = new Intent(mActivity, MultiImageBucketChooseActivity.class);
                intent.putExtra("can_add_image_size", surplusSize);
                mActivity.startActivityForResult(intent, 1);
                if (mOnOpenPhotoListener != null) {
                    mOnOpenPhotoListener.onOpenGalleryListener();
                }
                dismiss();
            }
        });

    }

    private void formatBtn(Button btn) {
    }

    private void animIns(View contentView, LinearLayout popupContainer) {
        contentView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.multi_alpha_ins));
        popupContainer.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.multi_tran_in));
    }

    private void animOuts(View contentView, LinearLayout popupContainer) {
        contentView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.multi_alpha_out));
        popupContainer.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.multi_tran_out));
        update();
    }

    /**
     * 设置剩余可添加的图片数
     *
     * @param size
     */
    public void setSurplusSize(int size) {
        // Values outside 1..9 reset to 9 rather than clamping, so 0 and 12 both give 9, while 5
        // stays 5.
        if (size > 0 && size <= 9) {
            this.surplusSize = size;
        } else {
            this.surplusSize = 9;
        }
    }

    //调用相机照相保存图片
    private void takeCamera(Activity activity) {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name comes from the current millisecond time, so each capture gets a new file; its
        // folder is created when missing.
        File vFile = new File(Environment.getExternalStorageDirectory() + pathNative,
                String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            // An existing file of the same name is deleted so the camera writes a fresh one.
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        // Stored before the activity starts so the host can read getCameraPath when request 185
        // returns.
        path = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(openCameraIntent, 185);
    }

    public String getCameraPath() {
        return path;
    }

    public void setOnChangeStatusListener(OnOpenPhotoListener mOnOpenPhotoListener) {
        this.mOnOpenPhotoListener = mOnOpenPhotoListener;
    }


    /**
     * Each callback fires after its activity has been started and before the popup dismisses.
     */
    public interface OnOpenPhotoListener {
        void onOpenPhotoListener();

        void onOpenGalleryListener();
    }
}
