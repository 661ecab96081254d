/*
 * Wraps the user-side server endpoints for repair orders, service addresses, invoice titles,
 * orders and engineer pages into one void method per call. Each method picks a fixed URL and hands
 * PostStringRequest an anonymous BaseNetCallBack. Its getParams starts from getPublicHasMap and
 * adds that call's fields. Its success and fail forward to the inherited listener, tagged with the
 * caller's requestCode. A success result is nothing, a Gson-parsed entity or list, the raw
 * response, or the caller's own entity echoed back. The two paged calls also carry a PageType
 * through to both outcomes.
 */
package com.dravodor.BroadBandEast.User.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dravodor.BroadBandEast.User.myself.entity.EngineerCommentEntity;
import com.dravodor.BroadBandEast.User.myself.entity.EngineerInfoEntity;
import com.dravodor.BroadBandEast.User.myself.entity.OrderDetailEntity;
import com.dravodor.BroadBandEast.User.myself.entity.OrderEntity;
import com.dravodor.BroadBandEast.User.myself.entity.ServerAddressEntity;
import com.dravodor.BroadBandEast.User.repair.entity.InvoiceEntity;
import com.dravodor.BroadBandEast.User.repair.entity.SubmitRepairEntity;

import java.util.ArrayList;
import java.util.Map;

public class NetWorkRepair extends BaseNetWork {


    /**
     * The context and listener go straight to BaseNetWork. Every callback below reports to the
     * inherited listener field, so one instance serves a single listener for all the requests it
     * sends.
     */
    public NetWorkRepair(Context mContext, NetworkListener listener) {
        super(mContext, listener);
    }


    /**
     * Posts a new repair order built from six of the entity's fields. On success the response
     * string is forwarded unparsed as the result object.
     */
    public void SubmitRepair(final int requestCode, final SubmitRepairEntity entity) {
        String url = "http://service.example/api/user/order/addRepairOrder";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                listener.OnNetworkSuccess(requestCode, data);
            }

            @Override
            public void fail(int requestCode, String data) {
                // The failure string is forwarded as received. Every method here uses this
                // two-argument form except getOrderList and the second getEngineerCommentList,
                // which also pass their PageType.
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();

                // Each field goes through TextUtils.isEmpty, which is true for both null and zero
                // length, so a missing value is sent as an empty string rather than as null. For
                // example, a null remark is sent as remark="". No other method in this class
                // checks its fields this way.
                map.put("companyName", !TextUtils.isEmpty(entity.getCompanyName()) ? entity.getCompanyName() : "");
                map.put("mobile", !TextUtils.isEmpty(entity.getMobile()) ? entity.getMobile() : "");
                map.put("serviceAddressId", !TextUtils.isEmpty(entity.getServiceAddressId()) ? entity.getServiceAddressId() : "");
                map.put("appointDate", !TextUtils.isEmpty(entity.getAppointDate()) ? entity.getAppointDate() : "");
                map.put("invoiceTitle", !TextUtils.isEmpty(entity.getInvoiceTitle()) ? entity.getInvoiceTitle() : "");
                map.put("remark", !TextUtils.isEmpty(entity.getRemark()) ? entity.getRemark() : "");
                return map;
            }
        });

    }

    public void getServerAddressList(final int requestCode) {
        String url = "http://service.example/api/user/serviceAddress/list";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // The anonymous TypeToken subclass keeps the generic element type at runtime,
                // which a plain ArrayList.class could not, so Gson builds ServerAddressEntity
                // objects instead of generic maps. If data is not valid JSON, Gson throws before
                // the listener is reached.
                ArrayList<ServerAddressEntity> list = mGson.fromJson(data, new TypeToken<ArrayList<ServerAddressEntity>>() {
                }.getType());
                listener.OnNetworkSuccess(requestCode, list);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                // Only the shared parameters from getPublicHasMap are sent, because listing
                // addresses needs no call-specific input.
                Map<String, String> map = getPublicHasMap();

                return map;
            }
        });

    }

    public void AddServerAddress(final int requestCode, final ServerAddressEntity entity) {
        String url = "http://service.example/api/user/serviceAddress/addAddress";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {

            @Override
            public void success(int requestCode, String data) {
                // Success carries only the request code and the response body is dropped, so the
                // caller learns no id for the address it just added.
                listener.OnNetworkSuccess(requestCode);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();

                // Address, latitude and longitude go in exactly as the getters return them;
                // because the map holds String values, lat and lng are already strings here.
                map.put("address", entity.getAddress());
                map.put("lat", entity.getLat());
                map.put("lng", entity.getLng());
                return map;
            }
        });

    }

    public void EditServerAddress(final int requestCode, final ServerAddressEntity entity) {
        String url = "http://service.example/api/user/serviceAddress/update";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {

            @Override
            public void success(int requestCode, String data) {
                listener.OnNetworkSuccess(requestCode);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                // The update is keyed by addressId from getId. The isDefault flag becomes text
                // through string concatenation, so its form on the wire is whatever the getter's
                // type prints as.
                map.put("addressId", entity.getId());
                map.put("address", entity.getAddress());
                map.put("lat", entity.getLat());
                map.put("lng", entity.getLng());
                map.put("isDefault", entity.getIsdefault() + "");
                return map;
            }
        });

    }


    public void SetDefaultServerAddress(final int requestCode, final ServerAddressEntity entity) {
        String url = "http://service.example/api/user/serviceAddress/setDefault";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {

            @Override
            public void success(int requestCode, String data) {
                listener.OnNetworkSuccess(requestCode);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                // Only the address id is sent; success reports just the request code, so the
                // caller has to update its own default marker itself.
                map.put("addressId", entity.getId());
                return map;
            }
        });

    }

    public void DeleteServerAddress(final int requestCode,final ServerAddressEntity entity){
        String url = "http://service.example/api/user/serviceAddress/delete";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {

            @Override
            public void success(int requestCode, String data) {
                // The entity that was deleted is handed back with the code. This lets the caller
                // tell which item to remove from a list it already holds, without reloading.
                listener.OnNetworkSuccess(requestCode,entity);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("addressId", entity.getId());
                return map;
            }
        });

    }


    public void getInvoiceTitleList(final int requestCode){
        String url = "http://service.example/api/user/invoice/getInvoiceList";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // Parsed the same way as the address list: the TypeToken keeps InvoiceEntity as
                // the element type, and a malformed body throws before the listener is called.
                ArrayList<InvoiceEntity> mInvoiceList = mGson.fromJson(data, new TypeToken<ArrayList<InvoiceEntity>>(){}.getType());
                listener.OnNetworkSuccess(requestCode, mInvoiceList);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                return map;
            }
        });

    }


    public void addNewInvoiceTitle(final int requestCode, final InvoiceEntity mInvoiceEntity){
        String url = "http://service.example/api/user/invoice/addInvoice";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // The response body is stored as the id on the same InvoiceEntity the caller
                // passed in, so the caller's object changes in place before it is returned. A
                // later EditInvoiceTitle or DeleteInvoiceTitle on that object sends this id as
                // invoiceId.
                mInvoiceEntity.setId(data);
                listener.OnNetworkSuccess(requestCode, mInvoiceEntity);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                // Only the name is sent, because the id is not known until the server replies.
                map.put("name", mInvoiceEntity.getName());
                return map;
            }
        });

    }


    public void DeleteInvoiceTitle(final int requestCode, final InvoiceEntity mInvoiceEntity){
        String url = "http://service.example/api/user/invoice/deleteInvoice";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // The caller's entity is echoed back, so the listener knows which invoice title
                // was removed.
                listener.OnNetworkSuccess(requestCode, mInvoiceEntity);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("invoiceId", mInvoiceEntity.getId());
                return map;
            }
        });

    }


    public void EditInvoiceTitle(final int requestCode, final InvoiceEntity mInvoiceEntity){
        String url = "http://service.example/api/user/invoice/updateInvoice";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // Success returns the caller's own entity, which already holds the new name that
                // was sent.
                listener.OnNetworkSuccess(requestCode, mInvoiceEntity);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                // The update is keyed by invoiceId, which must already be set, for example by
                // addNewInvoiceTitle's success.
                map.put("invoiceId", mInvoiceEntity.getId());
                map.put("name", mInvoiceEntity.getName());
                return map;
            }
        });

    }


    /**
     * Fetches one page of orders filtered by orderStatus. The type argument is never sent to the
     * server; it is passed to both success and fail, so the listener gets back the same value it
     * started with on either outcome.
     */
    public void getOrderList(final int requestCode, final int orderStatus, final int pageIndex, final int pageSize, final PageType type){
        String url = "http://service.example/api/user/order/getOrderList";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                ArrayList<OrderEntity> mOrderEntityList = mGson.fromJson(data, new TypeToken<ArrayList<OrderEntity>>(){}.getType());
                listener.OnNetworkSuccess(requestCode, mOrderEntityList, type);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data, type);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                // The numbers become text by concatenation. For example, orderStatus 2, pageIndex
                // 1 and pageSize 10 are sent as orderStatus="2", page="1" and pagesize="10". The
                // last key is all lowercase.
                map.put("orderStatus", orderStatus + "");
                map.put("page", pageIndex + "");
                map.put("pagesize", pageSize + "");
                return map;
            }
        });

    }


    public void getOrderDetail(final int requestCode, final String orderId){
        String url = "http://service.example/api/user/order/detail";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // A TypeToken of a non-generic class resolves to OrderDetailEntity itself, so the
                // parsed single object goes to the listener.
                OrderDetailEntity mOrderDetailEntity = mGson.fromJson(data, new TypeToken<OrderDetailEntity>(){}.getType());
                listener.OnNetworkSuccess(requestCode, mOrderDetailEntity);

            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("orderId", orderId);
                return map;
            }
        });

    }

    /**
     * Posts a rating and text for one order; success reports only the request code.
     */
    public void submitComment(final int requestCode, final String orderId, final double star, final String content){
        String url = "http://service.example/api/user/order/addComment";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                listener.OnNetworkSuccess(requestCode);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("orderId", orderId);
                // The double is turned into text with Java's Double formatting, so 4.5 is sent as
                // "4.5" and a whole rating of 5 is sent as "5.0".
                map.put("star", star + "");
                map.put("content", content);
                return map;
            }
        });

    }

    /**
     * The argument order is orderId, content, reason, and content is sent under the key remark.
     */
    public void orderCancel(final int requestCode, final String orderId, final String content,final String reason){
        String url = "http://service.example/api/user/order/cancel";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                listener.OnNetworkSuccess(requestCode);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("orderId", orderId);
                map.put("remark", content);
                map.put("reason", reason);
                return map;
            }
        });
    }

    /**
     * Success reports only the request code and not the orderId, so a caller that removes the
     * order from a list has to remember which id it asked to delete.
     */
    public void deleteOrderInfo(final int requestCode, final String orderId){
        String url = "http://service.example/api/user/order/delete";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                listener.OnNetworkSuccess(requestCode);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("orderId", orderId);
                return map;
            }
        });

    }

    public void getEngineerInfo(final int requestCode, final String engineerId){
        String url = "http://service.example/api/user/engineerHomePage/getEngineerInfo";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // Parsed as a single object, like the order detail; a malformed body throws before
                // the listener is called.
                EngineerInfoEntity mEngineerInfoEntity = mGson.fromJson(data, new TypeToken<EngineerInfoEntity>(){}.getType());
                listener.OnNetworkSuccess(requestCode, mEngineerInfoEntity);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("engineerId", engineerId);
                return map;
            }
        });


    }

    /**
     * This overload and the next one post to the same endpoint with the same parameters. This one
     * reports through the two-argument OnNetworkSuccess and OnNetworkFail.
     */
    public void getEngineerCommentList(final int requestCode, final String engineerId, final int pageIndex, final int pageSize){
        String url = "http://service.example/api/user/engineerHomePage/commentlist";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // The list is parsed with the element type kept by the TypeToken; a page with no
                // entries arrives as whatever Gson makes of the body.
                ArrayList<EngineerCommentEntity> mList = mGson.fromJson(data, new TypeToken<ArrayList<EngineerCommentEntity>>(){}.getType());
                listener.OnNetworkSuccess(requestCode, mList);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("engineerId", engineerId);
                map.put("page", pageIndex + "");
                map.put("pagesize", pageSize + "");
                return map;
            }
        });

    }


    /**
     * Use this form when the listener needs the PageType back. It is not sent to the server and is
     * passed unchanged to both success and fail.
     */
    public void getEngineerCommentList(final int requestCode, final String engineerId, final int pageIndex, final int pageSize, final PageType type){
        String url = "http://service.example/api/user/engineerHomePage/commentlist";

        PostStringRequest(requestCode, true, url, new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                ArrayList<EngineerCommentEntity> list = mGson.fromJson(data, new TypeToken<ArrayList<EngineerCommentEntity>>(){}.getType());
                listener.OnNetworkSuccess(requestCode, list, type);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data, type);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("engineerId", engineerId);
                map.put("page", pageIndex + "");
                // The page keys match getOrderList, so the same page="1", pagesize="10" form
                // applies here.
                map.put("pagesize", pageSize + "");
                return map;
            }
        });


    }


}
