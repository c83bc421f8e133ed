/*
 * Backs a ListView cart with one row per ShopCartData store, each row showing the store's header
 * and its goods in a NoScrollListView bound by CartGoodsListAdapter11. setList and initData index
 * goods ids by store exactly as the RecyclerView cart adapter does, and selectGoodsMap holds the
 * selection shared with every nested adapter. The store checkbox and select-all change that
 * selection and redraw through ShopCarActivity2's notifyAllAdapter. Lookups in storeGoodsMap are
 * null-checked here. Quantity changes from a nested list are passed on through ChildAndparent,
 * with the store's row position added.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart.cartadapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.ShopCarActivity2;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.ProductData;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.ShopCartData;
import com.mivivik.cordova.oldui.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter11 extends BaseAdapter {




    private List<ShopCartData> list;
    private Map<String, String> selectGoodsMap = new HashMap<>();

    private Map<String,String> goodsKey=new HashMap<>();
    private Map<String,List<String>> storeGoodsMap=new HashMap<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * The context must be a ShopCarActivity2, or the constructor fails with a ClassCastException;
     * it is used to redraw after selection changes.
     */
    private ShopCarActivity2 shopCarActivity1;

    public CartAdapter11(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        shopCarActivity1 =(ShopCarActivity2)context;

    }

    public List<ShopCartData> getList() {
        return list;
    }

    public void setList(List<ShopCartData> list) {
              setList(list,true);
    }

    public Map<String, String> getSelectGoodsMap() {
        return selectGoodsMap;
    }

    /**
     * Returns the live map rather than a copy, so callers see later rebuilds and can change it.
     */
    public Map<String, String> getGoodsKey() {
        return goodsKey;
    }

    public Map<String, List<String>> getStoreGoodsMap() {
        return storeGoodsMap;
    }

    public void setList(List<ShopCartData> list, boolean isClearSelectMap){
        this.list = list;
        initData(isClearSelectMap);
    }



    /**
     * Requires list to be non-null. getStoreId is joined with "" so a null store id becomes the
     * key "null", the same key getView builds, and lookups still match.
     */
    public void initData(boolean isClearSelect) {
        if(isClearSelect) {
            selectGoodsMap.clear();
        }
        goodsKey.clear();
        storeGoodsMap.clear();
        for(int i=0;i<list.size();i++){
            List<String>goodsIdList=new ArrayList<String>();
            String storeId = list.get(i).getStoreId() + "";
            List<ProductData> goodsList = list.get(i).getProductDataList();
            for (int j = 0; j < goodsList.size(); j++) {
                String goodsId=goodsList.get(j).getId();
                goodsKey.put(goodsId,storeId);
                goodsIdList.add(goodsId);
            }
            storeGoodsMap.put(storeId, goodsIdList);
        }
    }

    /**
     * A store missing from storeGoodsMap, or one with no goods, counts as fully selected.
     */
    private boolean isCardSelected(String storeId) {
        boolean isSelectedAll = true;
        List<String> goodsList = storeGoodsMap.get(storeId);
        if(goodsList!=null){
            for (int i = 0; i < goodsList.size(); i++) {
                if (!selectGoodsMap.containsKey(goodsList.get(i))) {
                    isSelectedAll = false;
                    break;
                }
            }
        }
        return isSelectedAll;
    }


    /**
     * True only when the number of selected ids equals the number of indexed goods and is above
     * zero; for example, 2 of 2 gives true and 0 of 0 gives false.
     */
    public boolean isSelectedAll(){
        boolean  isSelectedAll =selectGoodsMap.size()==goodsKey.size()&&selectGoodsMap.size()>0;
        return isSelectedAll;
    }


    /**
     * Selecting adds every goods id of every store; deselecting clears the map. Either way, all
     * adapters are redrawn.
     */
    public void selectALLandunSelectALL(boolean isselectALL){
        if(isselectALL){
            for(int i=0;i<list.size();i++){
                List<ProductData> goodsList = list.get(i).getProductDataList();
                for(int j=0;j<goodsList.size();j++){
                    String goodsID =goodsList.get(j).getId();
                    selectGoodsMap.put(goodsID,goodsID);
                }
            }
        }else{
            selectGoodsMap.clear();
        }
        shopCarActivity1.notifyAllAdapter();
    }




    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CartAdapterViewHolder1 holder;
        // A new row is inflated and its holder stored as the tag only when no recycled view is
        // passed in; otherwise the recycled view's holder is reused.
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_cart_recycler_layout1,parent,false);
            holder=new CartAdapterViewHolder1(view);
            view.setTag(holder);
        }else{
            holder=(CartAdapterViewHolder1) view.getTag();
        }

        ShopCartData bean = list.get(position);
        final List<ProductData> storeList = bean.getProductDataList();
        final String storeName = bean.getShopName();
        final String storeId = bean.getStoreId();
        String storeAvatar = bean.getShopLogo();
        holder.tvStoreName.setText(storeName);
        Glide.with(context).load(storeAvatar).into(holder.ivStoreAvatar);
        Uri.parse(storeAvatar);

        CartGoodsListAdapter11 cartGoodsListAdapter = new CartGoodsListAdapter11(context, storeList);
        // The nested adapter reports the child position and buy count; this callback adds the
        // store row's position before forwarding, and does nothing when no listener is set.
        cartGoodsListAdapter.setChildPostion(new CartGoodsListAdapter11.ChildPostion() {
            @Override
            public void childandparent(int childposition, String buyCount) {
                if(childAndparent!=null){
                    childAndparent.childandparent(childposition,position,buyCount);
                }
            }
        });


        // Sharing one selection map lets goods checkboxes and this store checkbox stay consistent.
        cartGoodsListAdapter.setSelectGoodsMap(selectGoodsMap);
        holder.goodsListview.setAdapter(cartGoodsListAdapter);

        boolean isCardSelected = isCardSelected(storeId + "");

        onBind=true;
        // Detaching the listener before setChecked keeps a reused row's earlier listener from
        // changing the selection of another store.
        holder.cbStore_CheckBox.setOnCheckedChangeListener(null);
        holder.cbStore_CheckBox.setChecked(isCardSelected);
        onBind=false;
        holder.cbStore_CheckBox.
                setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        // Looks the store up again by row position. When the store is not indexed,
                        // the click changes nothing and skips the redraw.
                        ShopCartData
                                store = list.get(position);
                        String storeId = store.getStoreId() + "";
                        List<String> goodsIdList = storeGoodsMap.get(storeId);
                        if(goodsIdList!=null){
                            if (!isChecked) {
                                for (int i = 0; i < goodsIdList.size(); i++) {
                                    selectGoodsMap.remove(goodsIdList.get(i));
                                }
                            } else {
                                for (int i = 0; i < goodsIdList.size(); i++) {
                                    String goodsId = goodsIdList.get(i);
                                    selectGoodsMap.put(goodsId, goodsId);
                                }
                            }
                            if (!onBind) {
                                shopCarActivity1.notifyAllAdapter();
                            }

                        }

                    }
                });
        return view;
    }

    /**
     * True only around the programmatic setChecked in getView, so notifyAllAdapter is not called
     * for that change.
     */
    private boolean onBind;




    /**
     * Receives the goods position in the nested list, the store's row position and the new goods
     * count as a String.
     */
    public interface ChildAndparent {

        void  childandparent(int childPosition,int parentPosition,String goodsNum);
    }
    public ChildAndparent childAndparent;
    public void setChildAndparent(ChildAndparent childAndparent) {
        this.childAndparent = childAndparent;
    }

    /**
     * Holds one store row's views and is reused through the row view's tag; it extends
     * RecyclerView.ViewHolder only to keep itemView.
     */
    public class CartAdapterViewHolder1 extends RecyclerView.ViewHolder {
        private CheckBox cbStore_CheckBox;
        private ImageView ivStoreAvatar;
        private TextView tvStoreName;
        private NoScrollListView goodsListview;
        private View splitLine;
        private LinearLayout layoutStore;

        public CartAdapterViewHolder1(View itemView) {
            super(itemView);
            layoutStore = itemView.findViewById(R.id.item_crl_layout_store);
            cbStore_CheckBox = itemView.findViewById(R.id.item_crl_cb_store);
            ivStoreAvatar=itemView.findViewById(R.id.item_crl_iv_store_avatar);
            tvStoreName = itemView.findViewById(R.id.item_crl_tv_store_name);
            splitLine = itemView.findViewById(R.id.item_crl_view_split_line);
            goodsListview = itemView.findViewById(R.id.item_crl_list_goods);
        }
    }



}
