/*
 * Shows a shopping cart as one flat list of three row kinds, chosen by the class of each
 * CartAdapterData.object: String title rows, store rows with a nested goods list, and
 * invalid-product rows. Selection is kept per goods id in selectGoodsMap. initData rebuilds
 * goodsKey and storeGoodsMap from the list given to setList, so store checkboxes and the
 * select-all state can be derived from the selection. setList must run before store rows are
 * bound, and the rows themselves come through setCartAdapterDataList. Selection changes end in
 * ShopCarActivity1.notifyAllAdapter.
 */
package com.mivivik.cordova.ui.activity.shop.shoppingcart.cartadapter;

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
import com.mivivik.cordova.ui.activity.shop.shoppingcart.ShopCarActivity1;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.bean.CartBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as a set of selected goods ids, with each id as both key and value. The same map is
     * handed to every nested goods adapter, and the store and select-all states are computed from
     * it.
     */
    private Map<String, String> selectGoodsMap = new HashMap<>();
    private Context context;
    private LayoutInflater inflater;
    private List<CartBean.ProductListBean> list;
    /**
     * Maps goods id to store id. Here only its size is read, as the total goods count in
     * isSelectedAll.
     */
    private Map<String, String> goodsKey = new HashMap<>();
    /**
     * Maps a store id, getStoreId as a string, to that store's goods ids. It is used to select or
     * clear a whole store.
     */
    private Map<String, List<String>> storeGoodsMap = new HashMap<>();
    /**
     * True only while the store checkbox is being set from the selection during binding.
     */
    private boolean onBind;
    private ShopCarActivity1 shopcart1;
    private List<CartBean.InvalidProductListBean> invalidProductList;
    /**
     * The rows actually displayed. getItemCount, getItemViewType and onBindViewHolder index this
     * list, not list.
     */
    private List<CartAdapterData> cartAdapterDataList;
    InvalidProductItenlistener invalidProductItenlistener;
    GoodsToStorePosition goodsToStorePosition;
    GoodsToStorePosition2 goodsToStorePosition2;

    public interface InvalidProductItenlistener {
        void invalidProductItenlistener(int position);
    }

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

    public List<CartBean.ProductListBean> getList() {
        return list;
    }

    public Map<String, String> getSelectGoodsMap() {
        return selectGoodsMap;
    }

    public void setList(List<CartBean.ProductListBean> list) {
        setList(list, true);
    }

    /**
     * 提供给外界刷新数据的方法
     *
     * @param list
     * @param isclearselectrecord 是否清空选择的记录, true 清 , false 不清
     */
    public void setList(List<CartBean.ProductListBean> list, boolean isclearselectrecord) {
        // The maps are rebuilt at once, so they match the new list before any row is bound.
        this.list = list;
        initData(isclearselectrecord);
    }

    public CartAdapter1(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Because of this cast, the adapter works only inside ShopCarActivity1; any other Context
        // throws ClassCastException here.
        shopcart1 = (ShopCarActivity1) context;
    }

    /**
     * 该适配器所需的所有数据的初始化
     */
    public void initData( boolean isclearselectrecord ) {
        // With false, ids selected earlier stay in the selection, and they count again once the
        // rebuilt maps contain them.
        if ( isclearselectrecord ) {
            selectGoodsMap.clear();
        }
        goodsKey.clear();
        storeGoodsMap.clear();
        /**
         * 匹配每个商品对应的商店
         */
        for ( int i = 0; i < list.size(); i++ ) {

            List<String> goodsIdlist = new ArrayList<>();
            String storeid = list.get(i).getStoreId() + "";
            List<CartBean.ProductListBean.StoreListBean> goodslist = list.get(i).getStoreList();
            for ( int j = 0; j < goodslist.size(); j++ ) {
                String goodsId = goodslist.get(j).getId();
                goodsKey.put(goodsId, storeid);
                goodsIdlist.add(goodsId);
            }
            storeGoodsMap.put(storeid, goodsIdlist);
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        RecyclerView.ViewHolder rvHolder = null;
        View view;
        // These view types match the values from getItemViewType; any other value would leave the
        // holder null.
        switch ( viewType ) {
            case 1:
                view = inflater.inflate(R.layout.titlehodel, parent, false);
                rvHolder = new TitleHodel(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_cart_recycler_layout, parent, false);
                rvHolder = new CartAdapterViewHolder1(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.invalidproduct_item, parent, false);
                rvHolder = new InvalidProductHodel(view);
                break;
        }


        return rvHolder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position ) {
        int Type = getItemViewType(position);
        switch ( Type ) {
            case 1:
                final CartAdapterData cartAdapterData = cartAdapterDataList.get(position);
                TitleHodel titleHodel = ( TitleHodel ) holder;
                // The cast relies on type 1 rows holding a String.
                String title = ( String ) cartAdapterData.object;
                // 标题栏只在存在失效商品时显示
                for ( int i = 0; i < cartAdapterDataList.size(); i++ ) {
                    if ( cartAdapterDataList.get(i).object instanceof CartBean.InvalidProductListBean ) {
                        titleHodel.title_layout.setVisibility(View.VISIBLE);
                        titleHodel.title_tv.setText(title);
                    } else {
                        titleHodel.title_layout.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                final CartAdapterData cartAdapterData1 = cartAdapterDataList.get(position);
                final CartAdapterViewHolder1 cartAdapterViewHolder1 = (CartAdapterViewHolder1) holder;
                CartBean.ProductListBean bean = (CartBean.ProductListBean) cartAdapterData1.object;
                List<CartBean.ProductListBean.StoreListBean> store = bean.getStoreList();
                final String storename = bean.getStoreName();
                final long storeId = bean.getStoreId();
                String avatar = bean.getStoreAvatar();
                cartAdapterViewHolder1.tvStoreName.setText(storename);
                Glide.with(context).load(avatar).into(cartAdapterViewHolder1.ivStoreAvatar);
                // A new LinearLayoutManager and a new CartGoodsListAdapter1 are created on every
                // bind, so the nested list always shows this row's store goods.
                cartAdapterViewHolder1.goodsListview.setLayoutManager(new LinearLayoutManager(context));

                final CartGoodsListAdapter1 cl = new CartGoodsListAdapter1(context, store, this);
                /**
                 * 在这里接收goodslistview发来的点击事件
                 */
                cl.setGoodsItenListener(new CartGoodsListAdapter1.GoodsItenListener() {
                    @Override
                    public void goodsItenListener( int goodsposition, int param ) {
                        // With param 1, a goods tap is forwarded with the outer row position. With
                        // param 2, the goods checkbox's current state is read and forwarded
                        // together with both positions.
                        switch ( param ) {
                            case 1:
                                /**
                                 * 将当前的商品position和商店的position传给实现类
                                 */
                                if ( goodsToStorePosition != null ) {
                                    goodsToStorePosition.goodsToStorePosition(goodsposition, position);
                                }
                                break;
                            case 2:
                                // getChildAt counts only attached child views, so goodsposition
                                // works as a child index only while the nested list has all its
                                // goods laid out.
                                CheckBox checkBox = ( CheckBox ) cartAdapterViewHolder1.goodsListview.getChildAt(goodsposition)
                                        .findViewById(R.id.item_crl_cb_goods);
                                boolean isChecked = checkBox.isChecked();
                                goodsToStorePosition2.goodsToStorePosition2(goodsposition, position, isChecked);
                                break;
                        }
                    }
                });

                // The nested adapter gets the shared selection map, so its goods checkboxes and
                // this store checkbox reflect the same selection.
                cl.setSelectGoodsMap(selectGoodsMap);

                cartAdapterViewHolder1.goodsListview.setAdapter(cl);
                // Example: for store goods [a, b], selecting only a gives false, while selecting
                // both gives true.
                boolean selected = isCardSelected(storeId + "");

                onBind = true;
                // The old listener is removed first, so setChecked during binding cannot run a
                // listener captured for another position and rewrite selectGoodsMap.
                cartAdapterViewHolder1.cbStore_CheckBox.setOnCheckedChangeListener(null);
                cartAdapterViewHolder1.cbStore_CheckBox.setChecked(selected);
                onBind = false;
                /**
                 * 商户复选框点击选择
                 */
                cartAdapterViewHolder1.cbStore_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                        CartBean.ProductListBean bean = list.get(position);
                        String storeId = bean.getStoreId() + "";
                        List<String> goodsIdlist = storeGoodsMap.get(storeId);
                        // Unchecking removes every goods id of the store, and checking adds them
                        // all, so the store checkbox overrides any partial selection of its goods.
                        if ( !isChecked ) {
                            for ( int i = 0; i < goodsIdlist.size(); i++ ) {
                                selectGoodsMap.remove(goodsIdlist.get(i));
                            }
                        } else {
                            for ( int i = 0; i < goodsIdlist.size(); i++ ) {
                                String goodsId = goodsIdlist.get(i);
                                selectGoodsMap.put(goodsId, goodsId);
                            }
                        }
                        // The activity refreshes only for changes made by the user, not for
                        // changes made during binding.
                        if ( !onBind ) {
                            shopcart1.notifyAllAdapter();
                        }
                    }
                });

                break;
            case 3:
                InvalidProductHodel invalidProductHodel = ( InvalidProductHodel ) holder;
                CartBean.InvalidProductListBean object = ( CartBean.InvalidProductListBean ) cartAdapterDataList.get(position).object;
                // position is the row's position at bind time. The invalid_delete view found in
                // the holder gets no listener here.
                invalidProductHodel.invalid_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        if ( invalidProductItenlistener!=null ) {
                            invalidProductItenlistener.invalidProductItenlistener(position);
                        }


                    }
                });
                break;
        }
    }

    /**
     * 判断该商铺是否选中
     */
    private boolean isCardSelected( String storeId ) {

        // A store with no goods counts as selected because the loop never runs. storeId must be a
        // key built by initData, or goodsList is null.
        boolean isSelectedAll = true;
        // 获取当前商铺中的所有商品
        List<String> goodsList = storeGoodsMap.get(storeId);
        for ( int k = 0; k < goodsList.size(); k++ ) {

            // 如果其中有一件商品没有被选中，则将标记设为false
            if ( !selectGoodsMap.containsKey(goodsList.get(k)) ) {
                isSelectedAll = false;
                break;
            }
        }
        return isSelectedAll;
    }

    @Override
    public long getItemId( int position ) {
        // Item ids equal positions, so an id does not follow its item when rows move.
        return position;
    }

    public boolean isSelectedAll() {
        // Compares counts only. With 3 goods in total, 3 selected ids give true; with no goods,
        // the second test makes an empty cart never count as all selected. The result is exact
        // only while every selected id is a current goods id.
        return selectGoodsMap.size() == goodsKey.size() && selectGoodsMap.size() > 0;
    }


    /**
     * 全选 选择的情况
     *
     * @param isselectALL 选中还是未选中
     */
    public void selectALLandunSelectALL( boolean isselectALL ) {
        // Selecting all walks list, adding every goods id, while unselecting empties the map. In
        // both cases the activity then refreshes all adapters.
        if ( isselectALL ) {
            for ( int i = 0; i < list.size(); i++ ) {
                List<CartBean.ProductListBean.StoreListBean> goodslist = list.get(i).getStoreList();
                for ( int j = 0; j < goodslist.size(); j++ ) {
                    String goodsID = goodslist.get(j).getId();
                    selectGoodsMap.put(goodsID, goodsID);
                }
            }
        } else {
            selectGoodsMap.clear();
        }
        shopcart1.notifyAllAdapter();
    }

    @Override
    public int getItemCount() {
        // Until setCartAdapterDataList is called, the adapter reports no rows, so nothing is
        // bound.
        return cartAdapterDataList == null ? 0 : cartAdapterDataList.size();
    }

    @Override
    public int getItemViewType( int position ) {
        // Any object that is neither a String nor one of the two beans, including null, falls back
        // to type 1, the title row.
        int showtype = 1;
        final CartAdapterData cartAdapterData = cartAdapterDataList.get(position);
        if ( cartAdapterData.object instanceof String ) {
            showtype = 1;
        } else if ( cartAdapterData.object instanceof CartBean.ProductListBean ) {
            showtype = 2;
        } else if ( cartAdapterData.object instanceof CartBean.InvalidProductListBean ) {
            showtype = 3;
        }
        return showtype;
    }

    /**
     * Only object is read in this class; its class selects the row type.
     */
    public static class CartAdapterData {
        public Object object;
        public String title;
        public int type;
    }

    public class CartAdapterViewHolder1 extends RecyclerView.ViewHolder {
        private LinearLayout layoutStore;
        private CheckBox cbStore_CheckBox;
        private ImageView ivStoreAvatar;
        private TextView tvStoreName;
        private View splitLine;
        private RecyclerView goodsListview;

        public CartAdapterViewHolder1( View itemView ) {
            super(itemView);
            layoutStore = ( LinearLayout ) itemView.findViewById(R.id.item_crl_layout_store);
            cbStore_CheckBox = ( CheckBox ) itemView.findViewById(R.id.item_crl_cb_store);
            ivStoreAvatar = ( ImageView ) itemView.findViewById(R.id.item_crl_iv_store_avatar);
            tvStoreName = ( TextView ) itemView.findViewById(R.id.item_crl_tv_store_name);
            splitLine = itemView.findViewById(R.id.item_crl_view_split_line);
            goodsListview = ( RecyclerView ) itemView.findViewById(R.id.item_crl_list_goods);
        }
    }

    public static class TitleHodel extends RecyclerView.ViewHolder {
        private TextView title_tv;
        private LinearLayout title_layout;

        public TitleHodel( View itemView ) {
            super(itemView);
            title_tv = ( TextView ) itemView.findViewById(R.id.title_tv);
            title_layout = ( LinearLayout ) itemView.findViewById(R.id.title_layout);
        }
    }

    public static class InvalidProductHodel extends RecyclerView.ViewHolder {
        private TextView invalid_delete;
        private TextView invalid_tv;

        public InvalidProductHodel( View itemView ) {
            super(itemView);
            invalid_delete = ( TextView ) itemView.findViewById(R.id.invalid_delete);
            invalid_tv = ( TextView ) itemView.findViewById(R.id.invalid_tv);
        }
    }


    public void setInvalidProductItenlistener(InvalidProductItenlistener invalidProductItenlistener) {
        this.invalidProductItenlistener = invalidProductItenlistener;
    }

    /**
     * 该接口提供store的position和goods的position
     */
    public interface GoodsToStorePosition {
        /**
         * storepostion receives the adapter position of the store row in cartAdapterDataList.
         */
        void goodsToStorePosition( int goodsposition, int storepostion );
    }

    /**
     * 设置回调, 提供  商品 position   店铺  position
     *
     * @param goodsToStorePosition
     */
    public void setGoodsToStorePosition( GoodsToStorePosition goodsToStorePosition ) {
        this.goodsToStorePosition = goodsToStorePosition;
    }

    /**
     * 该接口提供store的position、goods的position和对勾状态
     */
    public interface GoodsToStorePosition2 {
        /**
         * inChecked is the goods checkbox state read when the click arrives.
         */
        void goodsToStorePosition2( int goodsposition, int storepostion, boolean inChecked );
    }

    /**
     * 设置回调, 提供  商品 position   店铺  position  以及对勾状态
     *
     * @param goodsToStorePosition
     */
    public void setGoodsToStorePosition2( GoodsToStorePosition2 goodsToStorePosition) {
        // This callback is invoked with no null check, so it must be set before goods checkboxes
        // report clicks with param 2.
        this.goodsToStorePosition2 = goodsToStorePosition;

    }
}
