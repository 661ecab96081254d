/*
 * Lets the user pick one invoice title, or the header's no-invoice option, and returns the chosen
 * name to the caller. The list is loaded from the server through getData. Adding, renaming and
 * deleting titles each go through getRepairNetWork, and mInvoiceList changes only in
 * OnNetworkSuccess, once the matching request returns. Adding and renaming open EditInfoActivity,
 * and mEditIndex, set before that launch, tells onActivityResult whether the text is a new title
 * (-1) or a rename of that list position. Deletion is confirmed through mPublicAlertDialog, which
 * carries the row position back to AlertDialogResultConfirm, and the save button puts the selected
 * name into the result.
 */
package com.dravodor.BroadBandEast.User.repair.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.PublicListViewAdapter;
import com.dravodor.BroadBandEast.User.adapter.ViewHolder;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.main.EditInfoActivity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.repair.entity.InvoiceEntity;
import com.dravodor.BroadBandEast.User.view.PublicAlertDialog;

import java.util.ArrayList;

public class SelectInvoiceActivity extends BaseNetWorkActivity
        implements PublicAlertDialog.PublicAlertDialogListener {

    /**
     * Result extra holding the selected title's name, filled in by saveInvoice.
     */
    public static final String KEY_SELECT_INVOICE = "key_select_invoice";

    /**
     * Request code for EditInfoActivity; onActivityResult handles only this code.
     */
    public static final int REQUEST_CODE_EDIT_TITLE = 1;

    /**
     * Dialog type given to mPublicAlertDialog on a long press and matched again in
     * AlertDialogResultConfirm.
     */
    public static final int TYPE_DELETE_ITEM = 2;

    private ListView mListView;

    private View mHeadView;

    /**
     * Backing list shared with mAdapter; it is always changed in place and followed by
     * notifyDataSetChanged so the adapter sees each change.
     */
    private ArrayList<InvoiceEntity> mInvoiceList;

    private PublicListViewAdapter<InvoiceEntity> mAdapter;

    private ImageView mIvAddInvoice;

    private ImageView mIvNotInvoice;

    private LinearLayout mLayoutNotInvoice;

    private TextView mTvSave;

    /**
     * List position being renamed, or -1 when the next editor result should create a new title;
     * the edit icon sets it and the add button resets it.
     */
    private int mEditIndex = -1;

    private PublicAlertDialog mPublicAlertDialog;

    /**
     * Opens the picker expecting a result under reQuestCode; the bundle of extra, if given, is
     * copied into the launch intent.
     */
    public static void Start(Activity mActivity, int reQuestCode,Intent extra){
        Intent intent = new Intent(mActivity,SelectInvoiceActivity.class);
        if(extra != null){
            intent.putExtras(extra);
        }
        mActivity.startActivityForResult(intent,reQuestCode);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_select_invoice;
    }

    @Override
    protected void findViews() {
        super.findViews();

        initTitleBarView(
                getString(R.string.onekey_repair_title));
        mListView = (ListView) findViewById(R.id.lv_select_invoice_list);
        mIvAddInvoice = (ImageView) findViewById(R.id.iv_select_invoice_add);
        mPublicAlertDialog = new PublicAlertDialog(mContext,this);
        // The save action reuses the title bar's right-hand text view, made visible here.
        mTvSave = (TextView) findViewById(R.id.tv_bt_title_bar_right_one);
        mTvSave.setText(getString(R.string.edit_info_save));
        mTvSave.setVisibility(View.VISIBLE);

        // initHeadView must run first because initdata attaches mHeadView to the list.
        initHeadView();
        initdata();
    }

    private void initHeadView(){
        mHeadView = View.inflate(mContext,R.layout.layout_select_invoice_headview,
                null);
        mLayoutNotInvoice = (LinearLayout) mHeadView.findViewById(R.id.select_invoice_select);
        mIvNotInvoice = (ImageView) mHeadView.findViewById(R.id.select_invoice_on);
        // The no-invoice option starts selected until a title is picked.
        mIvNotInvoice.setSelected(true);

    }

    private void initdata(){

        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        mListView.addHeaderView(mHeadView);

        mInvoiceList = new ArrayList<>();

        mAdapter = new PublicListViewAdapter<InvoiceEntity>(mContext,mInvoiceList,
                R.layout.item_invoice) {
            @Override
            public void setItemView(final ViewHolder mViewHolder, InvoiceEntity entity) {
                LinearLayout mlayoutSelect = mViewHolder.getView(R
                        .id.layout_item_invoice);
                ImageView mIvCheckBox =
                        mViewHolder.getView(R.id.iv_item_invoice_checkbox);
                final TextView mTitleName = mViewHolder.getView(R.id
                        .tv_item_invoice_title_name);
                ImageView mIvEdit =
                        mViewHolder.getView(R.id.iv_item_invoice_edit);

                mTitleName.setText(entity.getName());
                mIvCheckBox.setSelected(entity.isSelected());

                mlayoutSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a row clears every other flag and the header icon, so at most
                        // one option stays selected.
                        updataSelectTitle(mViewHolder.getPositon(),false);
                        notifyDataSetChanged();
                    }
                });

                mIvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recorded before the editor opens so that onActivityResult treats the
                        // result as a rename of this row.
                        mEditIndex = mViewHolder.getPositon();
                        editTitle(mTitleName.getText().toString());
                    }
                });

                mViewHolder.getmConvertView().setOnLongClickListener(
                        new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The row position travels with the dialog and comes back as obj[0] in
                        // AlertDialogResultConfirm.
                        mPublicAlertDialog.setData(
                                TYPE_DELETE_ITEM,
                                getString(R.string
                                        .user_nameger_select_title),
                                getString(R.string
                                        .delete_invoice),
                                mViewHolder.getPositon());
                        mPublicAlertDialog.show();
                        // Returning true consumes the long press so no click fires with it.
                        return true;
                    }
                });

            }
        };
        mListView.setAdapter(mAdapter);

    }

    /**
     * Clears every entity's flag, then selects the header when isHead and otherwise the entry at
     * index; index is not read in the header case, which is why onClick passes -1.
     */
    private void updataSelectTitle(int index,boolean isHead){

        for(int i = 0; i < mInvoiceList.size();i++){
            mInvoiceList.get(i).setSelected(false);
        }

        if(isHead){
            mIvNotInvoice.setSelected(true);
        } else {
            mInvoiceList.get(index).setSelected(true);
            mIvNotInvoice.setSelected(false);
        }
    }

    /**
     * Opens EditInfoActivity prefilled with title and a hint; a null title means adding, so the
     * editor gets the add heading instead of the edit one.
     */
    private void editTitle(String title){
        Intent intent = new Intent();
        intent.putExtra("key_edit_info",title);
        intent.putExtra("key_edit_info_hint",
                getString(R.string
                        .onekey_repair_add_title_hint));
        if(title == null){
            intent.putExtra("key_edit_title",
                    getString(R.string
                    .onekey_repair_add_title));
        } else {
            intent.putExtra("key_edit_title",
                    getString(R.string.onekey_repair_edit_title));
        }

        EditInfoActivity.Start(this,REQUEST_CODE_EDIT_TITLE,intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted edits are handled, so a cancelled editor leaves the list untouched.
        if(resultCode == RESULT_OK){
            Bundle mBundle = data.getExtras();
            switch (requestCode){
                case REQUEST_CODE_EDIT_TITLE:

                    // -1 means the add button opened the editor.
                    if(mEditIndex == -1){

                        InvoiceEntity mInvoiceEntity = new InvoiceEntity();
                        mInvoiceEntity.setName(mBundle.getString("key_edit_info"));
                        AddNewTitle(mInvoiceEntity);
                    } else {
                        // A rename sends a new entity that keeps the row's id, selected flag and
                        // default flag with the new name; the row itself changes only once the
                        // server confirms, in updataInvoice.
                        InvoiceEntity mInvoiceEntity = new InvoiceEntity();
                        mInvoiceEntity.setId(mInvoiceList.get(mEditIndex).getId());
                        mInvoiceEntity.setName(mBundle.getString("key_edit_info"));
                        mInvoiceEntity.setSelected(
                                mInvoiceList.get(mEditIndex).isSelected());
                        mInvoiceEntity.setIsdefault(
                                mInvoiceList.get(mEditIndex).getIsdefault());
                        EditTitle(mInvoiceEntity);
                    }

                    mAdapter.notifyDataSetChanged();

                    break;
            }
        }

    }

    @Override
    protected void getData() {
        super.getData();
        // The fetched list replaces the contents of mInvoiceList in OnNetworkSuccess.
        getInvoiceTitleList();
    }

    /**
     * 添加发票抬头
     * @param mInvoiceEntity
     */
    private void AddNewTitle(InvoiceEntity mInvoiceEntity){
        ShowProgressDialog();
        getRepairNetWork().addNewInvoiceTitle(BaseNetWork.REQUEST_CODE_ADD_NEW_INVOICE_TITLE,
                mInvoiceEntity);
    }

    /**
     * 删除发票抬头
     * @param mInvoiceEntity
     */
    private void DeleteTitle(InvoiceEntity mInvoiceEntity){
        ShowProgressDialog();
        getRepairNetWork().DeleteInvoiceTitle(BaseNetWork.REQUEST_CODE_DELETE_INVOICE_TITLE,
                mInvoiceEntity);
    }

    /**
     * 编辑发票抬头
     * @param mInvoiceEntity
     */
    private void EditTitle(InvoiceEntity mInvoiceEntity){
        ShowProgressDialog();
        getRepairNetWork().EditInvoiceTitle(BaseNetWork.REQUEST_CODE_EDIT_INVOICE_TITLE,
                mInvoiceEntity);
    }

    /**
     * 获取发票抬头列表
     */
    private void getInvoiceTitleList(){
        ShowProgressDialog();
        getRepairNetWork().getInvoiceTitleList(BaseNetWork.REQUEST_CODE_GET_INVOICE_TITLE_LIST);

    }

    /**
     * 保存发票信息
     */
    private void saveInvoice(){
        // Only sets the result; onClick finishes the activity right after.
        Intent intent = new Intent();
        String title = "";
        // If several entries were selected, the last one wins; with none selected, title keeps its
        // initial value.
        for(InvoiceEntity entity : mInvoiceList){
            if(entity.isSelected()){
                title = entity.getName();
            }
        }
        intent.putExtra(KEY_SELECT_INVOICE,title);
        setResult(RESULT_OK,intent);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mIvAddInvoice.setOnClickListener(this);
        mLayoutNotInvoice.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The add button clears mEditIndex so the editor's result is added as a new title.
        if(view == mIvAddInvoice){
            mEditIndex = -1;
            editTitle(null);
        } else if(view == mLayoutNotInvoice){
            updataSelectTitle(-1,true);
            mAdapter.notifyDataSetChanged();
        } else if(view == mTvSave){
            saveInvoice();
            finish();
        }
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        // The progress dialog opened by each request is closed before its result is applied.
        CloseProgressDialog();
        switch (requesCode){
            case BaseNetWork.REQUEST_CODE_ADD_NEW_INVOICE_TITLE:
                InvoiceEntity mInvoiceEntity
                        = (InvoiceEntity) obj[0];
                // New titles are appended at the end of the list.
                mInvoiceList.add(mInvoiceEntity);
                mAdapter.notifyDataSetChanged();
                break;
            case BaseNetWork.REQUEST_CODE_DELETE_INVOICE_TITLE:
                InvoiceEntity deleteEntity
                        = (InvoiceEntity)obj[0];
                // Removal uses the entity handed back for the delete request.
                mInvoiceList.remove(deleteEntity);
                mAdapter.notifyDataSetChanged();
                break;
            case BaseNetWork.REQUEST_CODE_GET_INVOICE_TITLE_LIST:
                ArrayList<InvoiceEntity> list
                        = (ArrayList<InvoiceEntity>) obj[0];
                // The list is cleared and refilled rather than replaced, because mAdapter holds
                // this same list instance.
                mInvoiceList.clear();
                mInvoiceList.addAll(list);
                mAdapter.notifyDataSetChanged();
                break;
            case BaseNetWork.REQUEST_CODE_EDIT_INVOICE_TITLE:
                InvoiceEntity EditEntity
                        = (InvoiceEntity) obj[0];
                updataInvoice(EditEntity);
                break;

        }

    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode){
            case BaseNetWork.REQUEST_CODE_ADD_NEW_INVOICE_TITLE:
                showToast(ErrorMessage);
                break;
            case BaseNetWork.REQUEST_CODE_DELETE_INVOICE_TITLE:
                showToast(ErrorMessage);
                break;
            case BaseNetWork.REQUEST_CODE_GET_INVOICE_TITLE_LIST:
                showToast(ErrorMessage);
                break;
            case BaseNetWork.REQUEST_CODE_EDIT_INVOICE_TITLE:
                showToast(ErrorMessage);
                break;

        }
    }

    /**
     * Finds the row by id and copies only the new name; if no id matches, the list stays as it is
     * but is still redrawn.
     */
    private void updataInvoice(InvoiceEntity mInvoiceEntity){
        for(InvoiceEntity Entity : mInvoiceList){
            if(Entity.getId().equals(mInvoiceEntity.getId())){
                Entity.setName(mInvoiceEntity.getName());
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void AlertDialogResultConfirm(int type, Object... obj) {
        switch (type){
            case TYPE_DELETE_ITEM:
                // obj[0] is the position given to setData; toString followed by parseInt accepts
                // it whether it arrives as a number or as text.
                DeleteTitle(mInvoiceList.get(
                        Integer.parseInt(obj[0].toString())));
                break;
        }
    }

    @Override
    public void AlertDialogResultCancel(int type, Object... obj) {

    }
}
