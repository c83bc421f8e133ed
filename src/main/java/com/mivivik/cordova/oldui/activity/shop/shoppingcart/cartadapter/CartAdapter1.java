/*
 * Drives a RecyclerView shopping cart whose rows are CartAdapterData wrappers: a String object
 * becomes a title row, a ProductListBean becomes a store card with a nested goods list, and an
 * InvalidProductListBean becomes an invalid-product row. setList stores the store list, and
 * initData rebuilds two lookups from it: goods id to store id, and store id to that store's goods
 * ids. The store checkbox and the select-all methods use these lookups together with
 * selectGoodsMap, the selection shared with every nested CartGoodsListAdapter1. Rows are indexed
 * from cartAdapterDataList, but the store checkbox reads list at the same position, so the code
 * relies on the two lining up. Selection changes are redrawn through the activity's
 * notifyAllAdapter, and goods clicks go to listeners set by the caller.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart.cartadapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.ShopCarActivity1;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.CartBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter1 extends RecyclerView.Adapter<RecyclerView .ViewHolder> {

    private List<CartBean.InvalidProductListBean> invalidProductList;
    private List<CartAdapterData>cartAdapterDataList;
    /**
     * Used as a set of selected goods ids, with each key mapped to itself; a goods item counts as
     * selected when its id is a key. The same map instance is handed to each nested goods adapter,
     * so both levels read and write one selection.
     */
    private Map<String, String> selectGoodsMap = new HashMap<>();

    /**
     * Goods id to store id, rebuilt by initData; only its size is read here, as the total goods
     * count for isSelectedAll.
     */
    private Map<String,String> goodsKey=new HashMap<>();
    /**
     * Store id (as a String) to the ids of that store's goods, in list order; the store checkbox
     * and isCardSelected read it.
     */
    private Map<String,List<String>> storeGoodsMap=new HashMap<>();
    private LayoutInflater inflater;
    private Context context;
    private ShopCarActivity1 shopcart1;
    private List<CartBean.ProductListBean> list;
    public List<CartBean.InvalidProductListBean> getInvalidProductList() {
        return invalidProductList;
    }

    public void setInvalidProductList(List<CartBean.InvalidProductListBean> invalidProductList) {
        this.invalidProductList = invalidProductList;
    }

    public List<CartAdapterData> getCartAdapterDataList() {
        return cartAdapterDataList;
    }

    public void setCartAdapterDataList(List<CartAdapterData> cartAdapterDataList) {
        this.cartAdapterDataList = cartAdapterDataList;
    }

    public CartAdapter1(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The context must be a ShopCarActivity1, or construction fails with a ClassCastException;
        // the activity is kept so selection changes can call notifyAllAdapter.
        shopcart1=(ShopCarActivity1)context;

    }

    public List<CartBean.ProductListBean> getList() {
        return list;
    }

    public Map<String, String> getSelectGoodsMap() {
        return selectGoodsMap;
    }

    public void setList(List<CartBean.ProductListBean> list) {
              // The one-argument form always clears the current selection.
              setList(list,true);
    }

    /**
     * Passing false keeps existing selections, for example when the same cart is reloaded.
     */
    public void setList(List<CartBean.ProductListBean> list,boolean isClearSelectMap){
        this.list = list;
        initData(isClearSelectMap);
    }



    /**
     * Requires list to be non-null. Store ids are turned into strings with + "" so keys match the
     * storeId + "" lookups made while binding; for example, store 7 with goods "a" and "b" gives
     * goodsKey {a=7, b=7} and storeGoodsMap {"7"=[a, b]}. A second store with the same id replaces
     * the first one's goods list. When the selection is not cleared, ids of goods no longer in the
     * list stay in selectGoodsMap.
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
            List<CartBean.ProductListBean.StoreListBean> goodsList = list.get(i).getStoreList();
            for (int j = 0; j < goodsList.size(); j++) {
                String goodsId=goodsList.get(j).getId();
                goodsKey.put(goodsId,storeId);
                goodsIdList.add(goodsId);
            }
            storeGoodsMap.put(storeId, goodsIdList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView .ViewHolder rvHolder=null;
        // Types 1 to 3 match the values returned by getItemViewType; any other type would produce
        // a null holder.
        switch (viewType){
            case 1:
                view=inflater.inflate(R.layout.titlehodel,parent,false);
                rvHolder=new TitleHodel(view);
                break;
            case 2:
                view=inflater.inflate(R.layout.item_cart_recycler_layout,parent,false);
                rvHolder=new CartAdapterViewHolder1(view);
                break;
            case 3:
                view=inflater.inflate(R.layout.invalidproduct_item,parent,false);
                rvHolder=new InvalidProductHodel(view);
                break;
        }
        return rvHolder;
    }

    /**
     * Set to true around the programmatic setChecked in binding, so that the checkbox listener
     * skips its notifyAllAdapter call during that step.
     */
    private boolean onBind;

    @Override
    public void onBindViewHolder(RecyclerView .ViewHolder holder, final int position) {

        int type=getItemViewType(position);
        switch (type){
            case 1:
                final CartAdapterData cartAdapterData1 = cartAdapterDataList.get(position);

                TitleHodel titleHodel=(TitleHodel) holder;
                String title=(String) cartAdapterData1.object;
                // Each iteration overwrites the visibility, so the last row decides it: the title
                // shows only when the final entry is an invalid product.
                for(int i = 0; i <cartAdapterDataList.size() ; i++) {
                    if(cartAdapterDataList.get(i).object instanceof CartBean.InvalidProductListBean){
                        titleHodel.title_layout.setVisibility(View.VISIBLE);
                        titleHodel. title_tv.setText(title);
                    }else {
                        titleHodel.title_layout.setVisibility(View.GONE);
                    }
                }

                break;
            case 2:
                final CartAdapterData  cartAdapterData2= cartAdapterDataList.get(position);

                final CartAdapterViewHolder1 cartAdapterViewHolder1=(CartAdapterViewHolder1) holder;
                final CartBean.ProductListBean bean = (CartBean.ProductListBean) cartAdapterData2.object;
                final List<CartBean.ProductListBean.StoreListBean> storeList = bean.getStoreList();
                final String storeName = bean.getStoreName();
                final long storeId = bean.getStoreId();
                String storeAvatar = bean.getStoreAvatar();
                cartAdapterViewHolder1.tvStoreName.setText(storeName);
                Glide.with(context).load(storeAvatar).into(cartAdapterViewHolder1.ivStoreAvatar);
                cartAdapterViewHolder1.goodsListview.setLayoutManager(new LinearLayoutManager(context));
                // A fresh nested adapter is built on every bind and given this adapter as its
                // parent.
                CartGoodsListAdapter1 cartGoodsListAdapter = new CartGoodsListAdapter1(context, storeList,this);

                cartGoodsListAdapter.setGoodsItenListener(new CartGoodsListAdapter1.GoodsItenListener()

                {
                    @Override
                    public void goodsItenListener(int goodsposition, int ck) {
                        // ck 1 forwards the goods position and this store's position when a
                        // listener is set; ck 2 also forwards the goods checkbox state.
                        // goodsToStorePosition2 is called without a null check, so it has to be
                        // set before a goods item can report ck 2.
                        switch (ck) {
                            case 1:

                                if (goodsToStorePosition != null) {
                                    goodsToStorePosition.goodsToStorePosition(goodsposition, position);

                                }
                                break;
                            case 2:
                                // getChildAt indexes the nested list's current child views, so
                                // goodsposition is used as a child index to find that row's
                                // checkbox.
                                CheckBox childAt = (CheckBox)cartAdapterViewHolder1.goodsListview.getChildAt(goodsposition).findViewById(R.id.item_crl_cb_goods);
                                boolean checked = childAt.isChecked();

                                goodsToStorePosition2.goodsToStorePosition2(goodsposition,position , checked);

                                break;

                        }
                    }
                });
                    cartGoodsListAdapter.setSelectGoodsMap(selectGoodsMap);
                cartAdapterViewHolder1.goodsListview.setAdapter(cartGoodsListAdapter);

                // True when every goods id of this store is in selectGoodsMap; a store with no
                // goods counts as selected.
                boolean isCardSelected = isCardSelected(storeId + "");

                onBind=true;
                // Detaching the listener before setChecked keeps a recycled holder's earlier
                // listener from firing and rewriting the selection for a different store.
                cartAdapterViewHolder1.cbStore_CheckBox.setOnCheckedChangeListener(null);
                cartAdapterViewHolder1.cbStore_CheckBox.setChecked(isCardSelected);
                onBind=false;
                cartAdapterViewHolder1 .cbStore_CheckBox.
                        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        // Reads the store from list by adapter position, then removes all of its
                        // goods ids when unchecked or adds them all when checked, before redrawing
                        // the whole cart.
                        CartBean.ProductListBean
                                store = list.get(position);
                        String storeId = store.getStoreId() + "";
                        List<String> goodsIdList = storeGoodsMap.get(storeId);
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
                            shopcart1.notifyAllAdapter();
                        }
                    }
                });

                break;
            case 3:
                InvalidProductHodel invalidProductHodel=(InvalidProductHodel)holder;
                CartBean.InvalidProductListBean object =(CartBean.InvalidProductListBean) cartAdapterDataList.get(position).object;
                // Only invalid_tv gets a click handler; it reports this row's adapter position to
                // the caller's listener.
                invalidProductHodel.invalid_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(invalidProductItenlistener!=null){
                            invalidProductItenlistener.invalidProductItenlistener(position);
                        }
                    }
                });
                break;
        }


    }

    /**
     * The store id must be a key in storeGoodsMap, which means initData has run on a list
     * containing this store; it returns false at the first goods id missing from the selection.
     */
    private boolean isCardSelected(String storeId) {
        boolean isSelectedAll = true;
        List<String> goodsList = storeGoodsMap.get(storeId);
        for (int i = 0; i < goodsList.size(); i++) {
            if (!selectGoodsMap.containsKey(goodsList.get(i))) {
                isSelectedAll = false;
                break;
            }
        }
        return isSelectedAll;
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Compares counts: 3 goods and 3 selected ids gives true, and an empty cart gives false
     * because of the size check. This holds only while selectGoodsMap contains no ids outside
     * goodsKey.
     */
    public boolean isSelectedAll(){
        boolean  isSelectedAll =selectGoodsMap.size()==goodsKey.size()&&selectGoodsMap.size()>0;
        return isSelectedAll;
    }


    /**
     * Selecting adds every goods id in list, and repeated ids collapse into one map key;
     * deselecting empties the map. Both cases then redraw all adapters through the activity.
     */
    public void selectALLandunSelectALL(boolean isselectALL){
        if(isselectALL){
            for(int i=0;i<list.size();i++){
                List<CartBean.ProductListBean.StoreListBean> goodsList = list.get(i).getStoreList();
                for(int j=0;j<goodsList.size();j++){
                    String goodsID =goodsList.get(j).getId();
                    selectGoodsMap.put(goodsID,goodsID);
                }
            }
        }else{
            selectGoodsMap.clear();
        }
        shopcart1.notifyAllAdapter();
    }





    @Override
    public int getItemCount() {
        // A null row list shows an empty cart.
        return cartAdapterDataList==null?0: cartAdapterDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at 1, so an object of any other type, or a null object, is bound as a title row.
        int showtype=1;
        CartAdapterData cartAdapterData = cartAdapterDataList.get(position);
        if(cartAdapterData.object instanceof String){

            showtype=1;
        }else if(cartAdapterData.object instanceof  CartBean.ProductListBean){

            showtype=2;
        }else if(cartAdapterData.object instanceof  CartBean.InvalidProductListBean){

            showtype=3;
        }
        return showtype;
    }

    InvalidProductItenlistener invalidProductItenlistener;
    public interface InvalidProductItenlistener{

        void  invalidProductItenlistener(int position);
    }
    public void setInvalidProductItenlistener(InvalidProductItenlistener invalidProductItenlistener) {
        this.invalidProductItenlistener = invalidProductItenlistener;
    }

    /**
     * Row wrapper; this adapter reads only object, whose runtime type picks the view type.
     */
    public static class CartAdapterData{
        public Object object;
        public int type;
        public String title;
    }
    public static class TitleHodel extends RecyclerView .ViewHolder{

        private TextView title_tv;
        private LinearLayout title_layout;
        public TitleHodel(View itemView) {
            super(itemView);
            title_tv=itemView.findViewById(R.id.title_tv);
            title_layout=itemView.findViewById(R.id.title_layout);
        }
    }
    public static class InvalidProductHodel extends RecyclerView .ViewHolder{

        private TextView invalid_delete;
        private TextView invalid_tv;
        public InvalidProductHodel(View itemView) {
            super(itemView);
            invalid_delete=itemView.findViewById(R.id.invalid_delete);
            invalid_tv=itemView.findViewById(R.id.invalid_tv);

        }
    }
    /**
     * Inner class holding the store card's views, including the RecyclerView that hosts the nested
     * goods adapter.
     */
    public class CartAdapterViewHolder1 extends RecyclerView .ViewHolder{
        private CheckBox cbStore_CheckBox;
        private ImageView ivStoreAvatar;
        private TextView tvStoreName;
        private RecyclerView goodsListview;
        private View splitLine;
        private LinearLayout layoutStore;

        public CartAdapterViewHolder1(View itemView) {
            super(itemView);
            layoutStore = itemView.findViewById(R.id.item_crl_layout_store);
            cbStore_CheckBox = itemView.findViewById(R.id.item_crl_cb_store);
            ivStoreAvatar = itemView.findViewById(R.id.item_crl_iv_store_avatar);
            tvStoreName = itemView.findViewById(R.id.item_crl_tv_store_name);
            splitLine = itemView.findViewById(R.id.item_crl_view_split_line);
            goodsListview = itemView.findViewById(R.id.item_crl_list_goods);
        }
    }
    /**
     * Called for goods events with ck 1, receiving the goods position and the store's adapter
     * position.
     */
    GoodsToStorePosition goodsToStorePosition;
    public interface GoodsToStorePosition{
        void goodsToStorePosition(int goodsPosition, int storePosition);
    }
    public void setGoodsToStorePosition(GoodsToStorePosition goodsToStorePosition) {
        this.goodsToStorePosition = goodsToStorePosition;
    }
    /**
     * Called for goods events with ck 2, and additionally given whether that goods row's checkbox
     * is checked.
     */
    GoodsToStorePosition2 goodsToStorePosition2;
    public interface GoodsToStorePosition2{
        void goodsToStorePosition2(int goodsPosition, int storePosition,boolean checked);
    }
    public void setGoodsToStorePosition2(GoodsToStorePosition2 goodsToStorePosition) {
        this.goodsToStorePosition2 = goodsToStorePosition;
    }


}
