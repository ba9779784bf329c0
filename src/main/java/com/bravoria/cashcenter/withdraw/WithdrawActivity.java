/*
 * Shows a withdrawal page with five fixed option rows and fetches the option list and coin balance
 * with a POST each time the activity starts. onStart builds the LoadingStateHelper, and both its
 * retry callback and the first call go to loadConfig, which on a 200 reply fills each row's texts
 * by position. A row click stores a 1-based selectedIndex and calls highlightItem, which only acts
 * once withdrawConfig is loaded and is what makes the withdraw button clickable. The withdraw
 * button then checks the balance against the chosen row's coin cost and either shows a
 * not-enough-coins dialog or opens WithdrawInfoActivity.
 */
package com.bravoria.cashcenter.withdraw;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravoria.cashcenter.model.WithdrawConfigResult;
import com.melnovio.theme.personalized.home.ActionCallback2;
import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.ApiUrls;
import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.DeviceInfoBuilder;
import com.melnovio.theme.personalized.home.DialogUtil;
import com.melnovio.theme.personalized.home.DisplayUtils3;
import com.melnovio.theme.personalized.home.CashCenterTracker;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.HttpConstants;
import com.melnovio.theme.personalized.home.HttpError;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.JsonParser;
import com.melnovio.theme.personalized.home.LoadingStateHelper;
import com.melnovio.theme.personalized.home.NetworkUtils2;
import com.melnovio.theme.personalized.home.NotEnoughCoinsDialog;
import com.melnovio.theme.personalized.home.NumberFormatter;
import com.melnovio.theme.personalized.home.R3;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = WithdrawActivity.class.getSimpleName();
	/**
	 * Last parsed config reply, or null until a reply parses; a failed parse also sets it back to
	 * null. Both highlightItem and the withdraw-button branch read it.
	 */
	private WithdrawConfigResult withdrawConfig;
    private ViewGroup rootView;
    private ImageView backButton;
    private View listItem1;
    private View listItem2;
    private View listItem3;
    private View listItem4;
    private View listItem5;
    private Button withdrawButton;
    private TextView costTextView;
    private TextView balanceTextView;
    private ImageView itemIcon1;
    private ImageView itemIcon2;
    private ImageView itemIcon3;
    private ImageView itemIcon4;
    private ImageView itemIcon5;
	/**
	 * Per-row views. Each list is filled in row order 1 to 5 in onCreate, so list index i matches
	 * config entry i in loadConfig.
	 */
	private List<FrameLayout> discountLayouts = new ArrayList<>();
	private List<TextView> discountTexts = new ArrayList<>();
	private List<TextView> coinTexts = new ArrayList<>();
	private List<TextView> cashTexts = new ArrayList<>();
	private List<TextView> cnyTexts = new ArrayList<>();
    private LoadingStateHelper pageStateHelper;
	private View recordsButton;
	/**
	 * 1-based index of the chosen row, where 0 means no row is chosen yet. The withdraw branch
	 * subtracts 1 from it to index the config list.
	 */
	private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R3.LayoutResIds.activity_withdraw);
		rootView = findViewById(R3.ViewResIds.withdraw_root_view);
		// Top padding equal to the status bar height keeps the content below the status bar.
		rootView.setPadding(0, DisplayUtils3.getStatusBarHeight(AppContext.getAppContext()), 0, 0);
		backButton = findViewById(R3.ViewResIds.iv_withdraw_back);
		backButton.setOnClickListener(this);
		listItem1 = findViewById(R3.ViewResIds.withdraw_list_item_1);
        listItem2 = findViewById(R3.ViewResIds.withdraw_list_item_2);
        listItem3 = findViewById(R3.ViewResIds.withdraw_list_item_3);
        listItem4 = findViewById(R3.ViewResIds.withdraw_list_item_4);
        listItem5 = findViewById(R3.ViewResIds.withdraw_list_item_5);
        listItem1.setOnClickListener(this);
        listItem2.setOnClickListener(this);
        listItem3.setOnClickListener(this);
        listItem4.setOnClickListener(this);
        listItem5.setOnClickListener(this);
        itemIcon1 = findViewById(R3.ViewResIds.withdraw_item_iv_1);
        itemIcon2 = findViewById(R3.ViewResIds.withdraw_item_iv_2);
        itemIcon3 = findViewById(R3.ViewResIds.withdraw_item_iv_3);
        itemIcon4 = findViewById(R3.ViewResIds.withdraw_item_iv_4);
        itemIcon5 = findViewById(R3.ViewResIds.withdraw_item_iv_5);
		withdrawButton = findViewById(R3.ViewResIds.withdraw_btn);
		withdrawButton.setOnClickListener(this);
		// This must come after setOnClickListener, which itself marks the view clickable. It keeps
		// the button inert until highlightItem enables it.
		withdrawButton.setClickable(false);
		recordsButton = findViewById(R3.ViewResIds.tv_records_btn);
		recordsButton.setOnClickListener(this);
		costTextView = findViewById(R3.ViewResIds.withdraw_cost_tv);
		balanceTextView = findViewById(R3.ViewResIds.withdraw_balance_tv);
		discountLayouts.add((FrameLayout) findViewById(R3.ViewResIds.withdraw_discount1_fl));
		discountLayouts.add((FrameLayout) findViewById(R3.ViewResIds.withdraw_discount2_fl));
		discountLayouts.add((FrameLayout) findViewById(R3.ViewResIds.withdraw_discount3_fl));
		discountLayouts.add((FrameLayout) findViewById(R3.ViewResIds.withdraw_discount4_fl));
		discountLayouts.add((FrameLayout) findViewById(R3.ViewResIds.withdraw_discount5_fl));
		discountTexts.add((TextView) findViewById(R3.ViewResIds.withdraw_discount1_tv));
		discountTexts.add((TextView) findViewById(R3.ViewResIds.withdraw_discount2_tv));
		discountTexts.add((TextView) findViewById(R3.ViewResIds.withdraw_discount3_tv));
		discountTexts.add((TextView) findViewById(R3.ViewResIds.withdraw_discount4_tv));
		discountTexts.add((TextView) findViewById(R3.ViewResIds.withdraw_discount5_tv));
		coinTexts.add((TextView) findViewById(R3.ViewResIds.withdraw_coin_1));
		coinTexts.add((TextView) findViewById(R3.ViewResIds.withdraw_coin_2));
		coinTexts.add((TextView) findViewById(R3.ViewResIds.withdraw_coin_3));
		coinTexts.add((TextView) findViewById(R3.ViewResIds.withdraw_coin_4));
		coinTexts.add((TextView) findViewById(R3.ViewResIds.withdraw_coin_5));
		cashTexts.add((TextView) findViewById(R3.ViewResIds.cash_tv_1));
		cashTexts.add((TextView) findViewById(R3.ViewResIds.cash_tv_2));
		cashTexts.add((TextView) findViewById(R3.ViewResIds.cash_tv_3));
		cashTexts.add((TextView) findViewById(R3.ViewResIds.cash_tv_4));
		cashTexts.add((TextView) findViewById(R3.ViewResIds.cash_tv_5));
		cnyTexts.add((TextView) findViewById(R3.ViewResIds.withdraw_cny_tv1));
		cnyTexts.add((TextView) findViewById(R3.ViewResIds.withdraw_cny_tv2));
		cnyTexts.add((TextView) findViewById(R3.ViewResIds.withdraw_cny_tv3));
		cnyTexts.add((TextView) findViewById(R3.ViewResIds.withdraw_cny_tv4));
		cnyTexts.add((TextView) findViewById(R3.ViewResIds.withdraw_cny_tv5));
	}

    /**
     * Does nothing unless showLoading returns true for the content wrapper. A null parse result
     * and a non-200 meta code end in the same network-error view as a transport failure.
     */
    private void loadConfig() {
		if (pageStateHelper.showLoading((ViewGroup) findViewById(R3.ViewResIds.content_wrapper))) {
			JSONObject deviceInfo = DeviceInfoBuilder.buildDeviceInfo();

            new StringBuilder("request getUserInfo : ").append(deviceInfo.toString());

            DownloadTask request = new DownloadTask(ApiUrls.WITHDRAW_CONFIG_URL, HttpConstants.HttpMethod.POST, deviceInfo);

            request.setResponseListener(new DownloadTask.ResponseListener() {
                @Override
                public void onSuccess(DownloadTask request) {

                    new StringBuilder("on success: ").append(request.getResponseString());

					JsonParser parser = new JsonParser();

					withdrawConfig = parser.parse(request.getResponseString(), WithdrawConfigResult.class);
					if (withdrawConfig == null) {
						pageStateHelper.hideLoading();
						pageStateHelper.showNetworkError((ViewGroup) findViewById(R3.ViewResIds.content_wrapper));
					}else if (withdrawConfig.getMeta().getCode() == 200){
						pageStateHelper.hideLoading();
						balanceTextView.setText(NumberFormatter.formatWithCommas(withdrawConfig.getData().getRemainingCoins()));
						// The rate is stored as text in a string resource and parsed here, so a
						// non-numeric value throws NumberFormatException.
						double EXCHANGE_RATE = Double.parseDouble(getString(R3.StringResIds.cash_center_exchange_rate));
						String CURRENCY_NAME = getString(R3.StringResIds.cash_center_currency_name);
						// Row i fills the i-th view of each list, so the loop relies on the reply
						// having at most five entries. Rows beyond the reply's length keep their
						// layout text.
						for (int i = 0; i < withdrawConfig.getData().getConfig().size(); i ++){
							WithdrawConfigResult.DataBean.ConfigBean item = withdrawConfig.getData().getConfig().get(i);
							// When the currency name is USD the converted line is blanked.
							// Otherwise it shows cash times the rate with up to four decimals:
							// cash 5 and rate 6.5 give "= NAME 32.5".
							if (CURRENCY_NAME.equals("USD")){
								cnyTexts.get(i).setText("");
							}else{
								NumberFormat numberFormat = NumberFormat.getNumberInstance();
								numberFormat.setMaximumFractionDigits(4);
								cnyTexts.get(i).setText("= " + CURRENCY_NAME + " " + numberFormat.format(item.getCash() * EXCHANGE_RATE));
							}
							// The badge shows 100 minus the reply's discount. A discount of 80
							// shows "20%", while 100 or more hides the badge.
							int discount = 100 - item.getDiscount();
							if (discount > 0){
								discountLayouts.get(i).setVisibility(View.VISIBLE);
								discountTexts.get(i).setText(discount + "%");
							}else{
								discountLayouts.get(i).setVisibility(View.GONE);
							}
							coinTexts.get(i).setText(NumberFormatter.formatWithCommas(item.getCoins()));
							cashTexts.get(i).setText("US $" + item.getCash());
						}
					}else {
						pageStateHelper.hideLoading();
						pageStateHelper.showNetworkError((ViewGroup) findViewById(R3.ViewResIds.content_wrapper));
					}
				}

                @Override
                public void onFailure(DownloadTask request, HttpError error) {
                    String errorMessage = error.message;

					pageStateHelper.hideLoading();
					pageStateHelper.showNetworkError((ViewGroup) findViewById(R3.ViewResIds.content_wrapper));
				}
            });
            // A Handler on the main looper makes the success and failure callbacks run on the UI
            // thread, so they can touch views directly.
            request.executeAsync(new Handler(Looper.getMainLooper()));
		}
    }

	/**
	 * Runs every time the activity comes back to the foreground, so returning from the info screen
	 * refetches the config and refreshes the balance. A new LoadingStateHelper is built each time,
	 * with loadConfig as its retry action.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		pageStateHelper = new LoadingStateHelper(new ActionCallback2() {
			@Override
			public void execute() {
				loadConfig();
			}
		});
		loadConfig();
		CashCenterTracker.getInstance().trackEvent("CashCenter_Withdraw_WithdrawPage_Show");
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
        if (R3.ViewResIds.withdraw_list_item_1 == id){
			selectedIndex = 1;
			highlightItem(1);
			trackItemClick(selectedIndex * 5);
        }else if (R3.ViewResIds.withdraw_list_item_2 == id){
			selectedIndex = 2;
            highlightItem(2);
			trackItemClick(selectedIndex * 5);
		}else if (R3.ViewResIds.withdraw_list_item_3 == id){
			selectedIndex = 3;
            highlightItem(3);
			trackItemClick(selectedIndex * 5);
		}else if (R3.ViewResIds.withdraw_list_item_4 == id){
			selectedIndex = 4;
            highlightItem(4);
			trackItemClick(selectedIndex * 5);
		}else if (R3.ViewResIds.withdraw_list_item_5 == id){
			selectedIndex = 5;
            highlightItem(5);
			trackItemClick(selectedIndex * 10);
        }else if (R3.ViewResIds.withdraw_btn == id){
			CashCenterTracker.getInstance().trackEvent("CashCenter_Withdraw_WithdrawButton_Click");
			// Compares the balance with the coin cost of config entry selectedIndex - 1; for row 3
			// that is entry 2. This branch is reached only after highlightItem has made the button
			// clickable, which needs a loaded config and a chosen row.
			if (withdrawConfig.getData().getRemainingCoins() < withdrawConfig.getData().getConfig().get(selectedIndex - 1).getCoins()){
				DialogUtil.show(this, new NotEnoughCoinsDialog());
				CashCenterTracker.getInstance().trackEvent("CashCenter_Withdraw_NotEnoughPopup_Show");
			}else{
				// Only with a connection does it open the info screen. It passes the chosen row's
				// cash value as the "cash" extra, which WithdrawInfoActivity reads with
				// getIntExtra and a default of 5.
				if (NetworkUtils2.isNetworkConnected(-1)){
					Intent intent = new Intent(this, WithdrawInfoActivity.class);
					intent.putExtra("cash", withdrawConfig.getData().getConfig().get(selectedIndex - 1).getCash());
					ActivityLauncher.startActivity(this, intent);
				}else{
					Toast.makeText(getApplicationContext(), getString(R3.StringResIds.cash_center_withdraw_no_network), Toast.LENGTH_LONG).show();
				}

			}

		}else if (R3.ViewResIds.iv_withdraw_back == id){
			finish();
		}else if (R3.ViewResIds.tv_records_btn == id){
			ActivityLauncher.startActivity(this, new Intent(this, WithdrawRecordActivity.class));
		}
	}

	/**
	 * Sends the item-click event with the given number converted to a string as its value.
	 */
	private static void trackItemClick(int coins) {
		CashCenterTracker.getInstance().trackType("CashCenter_Withdraw_Item_Click", String.valueOf(coins));
	}

    // Resets all items to the normal look, then marks the item at the given 1-based index as chosen.
    private void highlightItem(int index){
        // Because of these guards, a row click before the config loads changes nothing on screen
        // and leaves the withdraw button unclickable. onClick has still stored selectedIndex by
        // then.
        if (withdrawConfig == null) return;
        if (withdrawConfig.getData() == null) return;
        if (withdrawConfig.getData().getConfig() == null) return;
        listItem1.setBackground(getResources().getDrawable(R3.DrawableResIds.withdraw_bgcolor_item_normal));
        listItem2.setBackground(getResources().getDrawable(R3.DrawableResIds.withdraw_bgcolor_item_normal));
        listItem3.setBackground(getResources().getDrawable(R3.DrawableResIds.withdraw_bgcolor_item_normal));
        listItem4.setBackground(getResources().getDrawable(R3.DrawableResIds.withdraw_bgcolor_item_normal));
        listItem5.setBackground(getResources().getDrawable(R3.DrawableResIds.withdraw_bgcolor_item_normal));
        // Each call re-enables the button and applies its active background and text colour;
        // nothing here turns it back off.
        withdrawButton.setClickable(true);
        withdrawButton.setBackground(getResources().getDrawable(R3.DrawableResIds.withdraw_btn_ripple));
        withdrawButton.setTextColor(Color.parseColor("#15033a"));
        itemIcon1.setImageResource(R3.DrawableResIds.withdraw_listbg_normal);
        itemIcon2.setImageResource(R3.DrawableResIds.withdraw_listbg_normal);
        itemIcon3.setImageResource(R3.DrawableResIds.withdraw_listbg_normal);
        itemIcon4.setImageResource(R3.DrawableResIds.withdraw_listbg_normal);
        itemIcon5.setImageResource(R3.DrawableResIds.withdraw_listbg_normal);
        // The cost text shows the coin count of config entry index - 1, formatted with commas.
        costTextView.setText(NumberFormatter.formatWithCommas(withdrawConfig.getData().getConfig().get(index - 1).getCoins()));
        if (index == 1){
            listItem1.setBackground(getResources().getDrawable(R3.DrawableResIds.withdraw_bgcolor_item_chosen));
            itemIcon1.setImageResource(R3.DrawableResIds.withdraw_listbg_chosen);
        }
        else if (index == 2){
            listItem2.setBackground(getResources().getDrawable(R3.DrawableResIds.withdraw_bgcolor_item_chosen));
            itemIcon2.setImageResource(R3.DrawableResIds.withdraw_listbg_chosen);
        }
        else if (index == 3){
            listItem3.setBackground(getResources().getDrawable(R3.DrawableResIds.withdraw_bgcolor_item_chosen));
            itemIcon3.setImageResource(R3.DrawableResIds.withdraw_listbg_chosen);
        }
        else if (index == 4){
            listItem4.setBackground(getResources().getDrawable(R3.DrawableResIds.withdraw_bgcolor_item_chosen));
            itemIcon4.setImageResource(R3.DrawableResIds.withdraw_listbg_chosen);
        }
        else if (index == 5){
            listItem5.setBackground(getResources().getDrawable(R3.DrawableResIds.withdraw_bgcolor_item_chosen));
            itemIcon5.setImageResource(R3.DrawableResIds.withdraw_listbg_chosen);
        }
    }
}
