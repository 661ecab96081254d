/*
 * List adapter that shows one row per image folder, with the folder's first image as a cover, its
 * name and its count. Rows are recycled through a ViewHolder kept as the view's tag, so the
 * ScreenAdapter-based sizes are applied once per inflated row. Each bind attaches a fresh click
 * listener which, on tap, opens MultiImageChooseActivity for that folder with request code 2. It
 * passes the folder's image list, name and the remaining-picture limit, and the hosting Activity
 * receives the result.
 */
package com.smile.applibrary.function.multi;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.applibrary.R;
import com.smile.applibrary.screenadapter.ScreenAdapter;

import java.io.Serializable;
import java.util.List;

public class MultiImageChooseAdapter extends BaseAdapter {
    private Activity mContext;
    private List<MultiImageBucket> mDataList;
    /**
     * The constructor overwrites this -1; the limit is only forwarded to the next screen and is
     * not checked here.
     */
    private int availableSize = -1;

    public MultiImageChooseAdapter(Activity context, List<MultiImageBucket> dataList, int availableSize) {
        mContext = context;
        mDataList = dataList;
        this.availableSize = availableSize;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A new listener on each bind ties the click to the row's current position even when
        // convertView is a recycled row.
        OnItemClickListener onClickListener = new OnItemClickListener(position);

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.multi_item_bucket_list, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        MultiImageBucket item = mDataList.get(position);
        // A null or empty image list clears the cover, so a recycled row does not keep a previous
        // folder's picture.
        if(item.imageList != null && item.imageList.size() > 0){

            String thumbPath = item.imageList.get(0).thumbnailPath;
            String sourcePath = item.imageList.get(0).sourcePath;
            MultiImageDisplayer.getInstance(mContext).displayBmp(mHolder.iconPhotoImg, thumbPath, sourcePath);
        }else{
            mHolder.iconPhotoImg.setImageBitmap(null);
        }
        mHolder.titlePhoto.setText(item.bucketName);
        mHolder.numberTxt.setText(item.count + "\u5f20");
        onClickListener.setData(item);
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }

    private final class OnItemClickListener implements View.OnClickListener {
        private int position = -1;
        private MultiImageBucket bean;

        public OnItemClickListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {
            Intent intent = new Intent(mContext, MultiImageChooseActivity.class);
            // The cast succeeds only if the concrete List class is serializable; its
            // MultiImageItem elements are.
            intent.putExtra("image_list", (Serializable)mDataList.get(position).imageList);
            intent.putExtra("buck_name", mDataList.get(position).bucketName);
            intent.putExtra("can_add_image_size", availableSize);
            mContext.startActivityForResult(intent, 2);
        }

        public void setData(MultiImageBucket bucket) {
            this.bean = bucket;
        }

    }

    /**
     * Caches a row's child views and sizes them once when the row is created: a 120-unit square
     * cover, 20-unit padding, and 30- and 25-unit text, each passed through
     * ScreenAdapter.computeWidth.
     */
    class ViewHolder {
        public ViewHolder(View viewContainer) {
            findViews(viewContainer);
            format();
        }

        private void findViews(View convertView) {
            iconPhotoImg = (ImageView) convertView.findViewById(R.id.multi_icon);
            titlePhoto = (TextView) convertView.findViewById(R.id.multi_item_title);
            numberTxt = (TextView) convertView.findViewById(R.id.multi_count);
            bucketItemContainer = (RelativeLayout) convertView.findViewById(R.id.multi_bucketItemContainer);
        }

        private void format() {
            iconPhotoImg.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(120);
            iconPhotoImg.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(120);
            int padding = ScreenAdapter.getIntance().computeWidth(20);
            bucketItemContainer.setPadding(padding, padding, padding, padding);

            // COMPLEX_UNIT_PX makes the computed value a raw pixel size, so the system font scale
            // is not applied on top of it.
            titlePhoto.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(30));
            titlePhoto.setPadding(padding, 0, 0, 0);
            titlePhoto.setTextColor(mContext.getResources().getColor(R.color.common_black));
            numberTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(25));
            numberTxt.setPadding(padding, 0, 0, 0);
            numberTxt.setTextColor(mContext.getResources().getColor(R.color.common_black));
        }

        private ImageView iconPhotoImg;
        private TextView titlePhoto;
        private RelativeLayout bucketItemContainer;
        private TextView numberTxt;
    }
}
