/*
 * Lists a user's invoice titles and holds a form for adding a new one. initView binds the views,
 * wires listeners, disables submit and then loads the list; that response only switches between
 * the empty hint and the list container. The radio group shows or hides the tax-number row. A text
 * watcher on both inputs enables submit while the name field holds text. Submitting posts the form
 * as a JSON string. The help icon opens a popup that dims the activity window until it is
 * dismissed. Both requests add the same api-version and Access-Token headers in onBefore.
 */
package com.mivivik.cordova.ui.invoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.BaseActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.DensityUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceTitleListActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, TextWatcher {

    private TextView mManageBtn;
    private TextView mEmptyHint;
    private LinearLayout mInvoiceTitleList;
    private TextView mSubmitInputBtn;
    private EditText mInputName;
    private EditText mInputNumber;
    private RadioGroup mRadioGroup;
    private RadioButton mPersonBtn;
    private RadioButton mEnterpriseBtn;
    private CheckBox mIsSelectDefault;
    private ImageView mHowToSign;
    private LinearLayout mInputNumberItem;

    @Override
    protected int getLayoutId() {
        return R.layout.invoice_title_list_activity_layout;
    }

    @Override
    protected void initView() {
        mRadioGroup = findViewById(R.id.rg_invoice_type_group);
        mPersonBtn = findViewById(R.id.rb_invoice_type_person);
        mEnterpriseBtn = findViewById(R.id.rb_invoice_type_enterprise);
        mIsSelectDefault = findViewById(R.id.cb_invoice_input_select_default);
        mInputNumberItem = findViewById(R.id.ll_invoice_input_number_item);
        // The number row starts hidden; onCheckedChanged shows it only when the enterprise button
        // becomes checked.
        mInputNumberItem.setVisibility(View.GONE);
        mManageBtn = findViewById(R.id.tv_invoice_title_list_manage);
        mEmptyHint = findViewById(R.id.tv_invoice_title_list_empty);
        mInvoiceTitleList = findViewById(R.id.ll_invoice_title_list_content);
        mInputName = findViewById(R.id.et_invoice_input_name);
        mInputNumber = findViewById(R.id.et_invoice_input_number);
        mSubmitInputBtn = findViewById(R.id.tv_invoice_submit_input);
        mHowToSign = findViewById(R.id.iv_invoice_title_how_to_sign);
        initListener();
        // Submit is not clickable until the name gets text. onTextChanged flips this state. Set
        // after initListener, because setOnClickListener makes the view clickable again.
        mSubmitInputBtn.setClickable(false);
        // Runs after every view is bound, because the response callback writes to mEmptyHint and
        // mInvoiceTitleList.
        initInvoiceList();
    }

    private void initInvoiceList() {
        // Posts the userId from SharedPreUtils, with 0 passed as the fallback. The result only
        // decides visibility; no rows are added to mInvoiceTitleList here.
        OkGo.post("https://api.shop.example//invoice/getall")
                .params("userId", (int) SharedPreUtils.get("userId", 0))
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("Main", "onSuccess ==== " + s);
                        // Gson returns null for an empty body, which lands in the outer else
                        // branch. Malformed JSON throws out of onSuccess instead.
                        InvoiceListBean invoiceListBean = new Gson().fromJson(s, InvoiceListBean.class);
                        Log.e("Main", "invoiceListBean ==== " + invoiceListBean);
                        if (invoiceListBean != null) {
                            // Either rows has at least one element and the list container is
                            // shown, or rows is null or [] and the hint is shown. For example,
                            // rows [{...}] shows the list, and rows [] shows the hint.
                            if (invoiceListBean.rows != null && !invoiceListBean.rows.isEmpty()) {
                                mEmptyHint.setVisibility(View.GONE);
                                mInvoiceTitleList.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyHint.setVisibility(View.VISIBLE);
                                mInvoiceTitleList.setVisibility(View.GONE);
                            }
                        }else {
                            mEmptyHint.setVisibility(View.VISIBLE);
                            mInvoiceTitleList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("Main", "onError ==== " + e.getMessage());
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Headers are attached here, just before the request is sent. The token is
                        // read from App at that moment, not when the activity was created.
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });
    }

    private void initListener() {
        mManageBtn.setOnClickListener(this);
        mHowToSign.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        mInputName.addTextChangedListener(this);
        mInputNumber.addTextChangedListener(this);
        mSubmitInputBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The manage button, the help icon and the submit button all register this activity, so
        // each routes here by view id.
        switch (v.getId()) {
            case R.id.tv_invoice_title_list_manage:
                startActivity(new Intent(this, InvoiceListManageActivity.class));
                break;
            case R.id.iv_invoice_title_how_to_sign:
                initPopupWindow();
                break;
            case R.id.tv_invoice_submit_input:
                submitInputContent();
                break;
        }
    }

    /**
     * Builds the request from the current form state. The response is only logged, and the list on
     * screen is not reloaded afterwards.
     */
    private void submitInputContent() {
        int isSelectorDefault;
        if (mIsSelectDefault.isChecked()) {
            isSelectorDefault = 1;
        } else {
            isSelectorDefault = 0;
        }
        int isPersonOrEnterprise;
        // Any state other than person checked gives 0, including no radio checked at all.
        // invoiceNum is still added only when enterprise is checked, so with nothing checked the
        // data has type 0 and no number.
        if (mPersonBtn.isChecked()) {
            isPersonOrEnterprise = 1;
        } else {
            isPersonOrEnterprise = 0;
        }
        JSONObject data = new JSONObject();
        // If a put throws, the trace is printed and data keeps whatever keys were put before it;
        // the request is still sent.
        try {
            data.put("invoiceName", mInputName.getText().toString().trim());
            data.put("invoicedefault", isSelectorDefault);
            data.put("invoiceType", isPersonOrEnterprise);
            data.put("userId", (int) SharedPreUtils.get("userId", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mEnterpriseBtn.isChecked()){
            try {
                data.put("invoiceNum", mInputNumber.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // invoicedefault goes out twice: inside the data JSON string and as its own form
        // parameter, both with the same 0 or 1.
        OkGo.post("https://api.shop.example//invoice/new")
                .params("userId",(int) SharedPreUtils.get("userId", 0))
                .params("data", data.toString())
                .params("invoicedefault", isSelectorDefault)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("Main", "onSuccess ==== " + s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("Main", "onError ==== " + e.getMessage());
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });
    }

    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View howToSignView = inflater.inflate(R.layout.invoice_title_how_to_sign_popupwindow, null);
        // The height is the screen height less a third, using integer division. For 1920 px that
        // is 1920 - 640 = 1280, so the popup covers the bottom two thirds.
        PopupWindow popupWindow = new PopupWindow(howToSignView, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.getScreenHeight() - DensityUtils.getScreenHeight() / 3);

        // 点击其他地方消失
        popupWindow.setFocusable(true);
        // A non-null background lets the popup receive outside touches on older platform versions,
        // so the focusable dismiss works there too.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.showAtLocation(howToSignView, Gravity.BOTTOM, 0, 0);

        // Dims the whole activity window while the popup is up; the dismiss listener below sets
        // alpha back to 1 so the dimming does not outlast the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        Window window = getWindow();
        if (window != null) {
            window.setAttributes(lp);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                Window window = getWindow();
                if (window != null) {
                    window.setAttributes(lp);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than these two leave the number row's visibility as it was.
        switch (checkedId) {
            case R.id.rb_invoice_type_person:
                mInputNumberItem.setVisibility(View.GONE);
                break;

            case R.id.rb_invoice_type_enterprise:
                mInputNumberItem.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Required by TextWatcher; the check runs in onTextChanged instead.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This watcher is on both inputs, but only the name field's length decides. Typing in the
        // number field just reruns the same check and leaves the state unchanged.
        if (mInputName.getText().length() > 0) {
            mSubmitInputBtn.setClickable(true);
            mSubmitInputBtn.setBackgroundColor(DensityUtils.getColor(R.color.c_FF4500));
        } else {
            mSubmitInputBtn.setClickable(false);
            mSubmitInputBtn.setBackgroundColor(DensityUtils.getColor(R.color.c_111111));
        }
    }

    /**
     * Required by TextWatcher and left empty.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
