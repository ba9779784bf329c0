/*
 * Shows the user's withdrawal history as a vertical list. onCreate wires the views, pads the root
 * below the status bar and creates a LoadingStateHelper whose retry callback calls loadRecords
 * again; it then calls loadRecords once and logs a show event. loadRecords posts device info to
 * the withdraw-record endpoint, and the response listener parses the body. On a non-empty result
 * it stores the records and attaches a new RecordAdapter; otherwise it shows the empty view or the
 * network-error state. RecordAdapter reads the activity's records field, so that field must be set
 * before an adapter is attached.
 */
package com.bravoria.cashcenter.withdraw;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravoria.cashcenter.model.WithdrawRecordResult;
import com.melnovio.theme.personalized.home.ActionCallback2;
import com.melnovio.theme.personalized.home.ApiUrls;
import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.DeviceInfoBuilder;
import com.melnovio.theme.personalized.home.DisplayUtils3;
import com.melnovio.theme.personalized.home.CashCenterTracker;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.HttpConstants;
import com.melnovio.theme.personalized.home.HttpError;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.JsonParser;
import com.melnovio.theme.personalized.home.LoadingStateHelper;
import com.melnovio.theme.personalized.home.NumberFormatter;
import com.melnovio.theme.personalized.home.R3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class WithdrawRecordActivity extends BaseActivity {

	private static final String TAG = WithdrawRecordActivity.class.getSimpleName();

	private RecyclerView recordList;
	private ViewGroup listContainer;
	private ViewGroup rootView;
	private View emptyView;
	private WithdrawRecordResult result;
	private LoadingStateHelper statusHelper;
	private List<WithdrawRecordResult.DataBean.WithdrawRecordsBean> records;
	private RecordAdapter adapter;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R3.LayoutResIds.activity_withdraw_record);
		rootView = (ViewGroup) findViewById(R3.ViewResIds.withdraw_record_root_view);
		// The top padding equals the status bar height, so the screen's content starts below the
		// status bar.
		rootView.setPadding(0, DisplayUtils3.getStatusBarHeight(AppContext.getAppContext()), 0, 0);
		listContainer = (ViewGroup) findViewById(R3.ViewResIds.record_list_container);
		recordList = (RecyclerView) findViewById(R3.ViewResIds.withdraw_record_list);
		recordList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		emptyView = findViewById(R3.ViewResIds.withdraw_record_empty_view);
		// The empty view starts hidden and is shown only when a successful response carries zero
		// records.
		emptyView.setVisibility(View.GONE);

		findViewById(R3.ViewResIds.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
		// The retry action from the error state goes back through loadRecords, so a retry shows
		// the loading state again before it sends a new request.
		statusHelper = new LoadingStateHelper(new ActionCallback2() {
			@Override public void execute() {
				loadRecords();
			}
		});
		loadRecords();
		CashCenterTracker.getInstance().trackEventWithFlag("CashCenter_WithdrawRecord_Show", true);

	}

	private void loadRecords() {
		// The request is sent only when showLoading returns true. A false return skips the whole
		// request, and no listener is registered.
		if (statusHelper.showLoading(listContainer)) {
			JSONObject jsonObject = DeviceInfoBuilder.buildDeviceInfo();
			new StringBuilder("request getUserInfo : ").append(jsonObject.toString());
			DownloadTask r = new DownloadTask(ApiUrls.WITHDRAW_RECORD_URL, HttpConstants.HttpMethod.POST, jsonObject);
			r.setResponseListener(new DownloadTask.ResponseListener() {
				@Override public void onSuccess(DownloadTask request) {
					String response = request.getResponseString();
					// Loading is hidden before parsing, so every branch below starts with the
					// loading state already off.
					statusHelper.hideLoading();
					JsonParser jsonParser = new JsonParser();
					result = jsonParser.parse(response, WithdrawRecordResult.class);
					if (result == null) {
						//当返回数据异常时、直接弹框Network Error
						statusHelper.showNetworkError(rootView);
					}
					else if (result.getMeta().getCode() == 200) {
						// Records go into the field the adapter reads, and each successful load
						// attaches a new adapter. Any meta code other than 200 shows the
						// network-error state.
						if (result.getData().getWithdraw_records().size() > 0) {
							// Hiding the empty view again covers a retry that succeeds after an
							// earlier empty result left the view visible.
							emptyView.setVisibility(View.GONE);
							records = result.getData().getWithdraw_records();
							// Each successful load makes a new adapter instead of notifying the
							// old one. The adapter holds no data of its own and reads the records
							// field assigned just above.
							adapter = new RecordAdapter();
							recordList.setAdapter(adapter);
						} else {
							emptyView.setVisibility(View.VISIBLE);
						}
					} else {
						statusHelper.showNetworkError(rootView);
					}
				}

				// A transport failure ends the same way as a bad meta code: loading is hidden and
				// the network-error state is shown on the root view.
				@Override public void onFailure(DownloadTask request, HttpError error) {
					statusHelper.hideLoading();
					statusHelper.showNetworkError(rootView);
				}
			});
			// The listener changes views, so it is given a Handler bound to the main looper.
			r.executeAsync(new Handler(Looper.getMainLooper()));
		}
	}

	/**
	 * Each row shows one withdrawal record from the activity's records list, in the order the
	 * server returned them.
	 */
	final class RecordAdapter extends RecyclerView.Adapter {

		@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new RecordViewHolder(
				LayoutInflater.from(WithdrawRecordActivity.this).inflate(R3.LayoutResIds.layout_withdraw_record_item, parent, false));
		}

		@Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			RecordViewHolder holder = (RecordViewHolder) viewHolder;
			WithdrawRecordResult.DataBean.WithdrawRecordsBean record = records.get(position);
			// A status of 0 counts as pending and uses fixed opaque ARGB colours with the
			// white_70_transparent resource. Any other status counts as completed and is dimmed
			// with white_50_transparent and white_30_transparent. Both branches set all five text
			// colours, so a recycled holder never keeps colours from its previous row.
			if (record.getStatus() == 0) {
				holder.cashView.setTextColor(0xffffea00);
				holder.cashTextView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R3.ColorResIds.white_70_transparent));
				holder.statusView.setTextColor(0xffffffff);
				holder.paymentView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R3.ColorResIds.white_70_transparent));
				holder.dateView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R3.ColorResIds.white_70_transparent));
			} else {
				holder.cashView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R3.ColorResIds.white_50_transparent));
				holder.cashTextView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R3.ColorResIds.white_30_transparent));
				holder.statusView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R3.ColorResIds.white_30_transparent));
				holder.paymentView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R3.ColorResIds.white_30_transparent));
				holder.dateView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R3.ColorResIds.white_30_transparent));
			}

			// The amount is written with the dollar sign after it; a cash value of 5 shows as
			// "5$".
			holder.cashView.setText(record.getCash() + "$");
			// The same status rule as the colours applies here: 0 shows "Pending" and every other
			// value shows "Completed".
			holder.statusView.setText(record.getStatus() == 0 ? "Pending" : "Completed");

			holder.paymentView
				.setText(getString(R3.StringResIds.cash_center_withdraw_payment, NumberFormatter.formatWithCommas(record.getCoins())));
			// create_time is passed to Date(long), so it is read as epoch milliseconds. It is
			// formatted in the device's default time zone as a four-digit year, month and day,
			// separated by dots.
			SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
			Date date = new Date(record.getCreate_time());
			holder.dateView.setText(getString(R3.StringResIds.cash_center_withdraw_submission_date, format.format(date)));
		}

		@Override public int getItemCount() {
			// records is assigned before the adapter is attached, so it is not null when the
			// RecyclerView asks for the count.
			return records.size();
		}

		/**
		 * The holder looks up the five text views of a row once, so binding only sets their text
		 * and colours.
		 */
		final class RecordViewHolder extends RecyclerView.ViewHolder {
			private TextView cashView;
			private TextView cashTextView;
			private TextView statusView;
			private TextView paymentView;
			private TextView dateView;

			public RecordViewHolder(View itemView) {
				super(itemView);
				cashView = (TextView) itemView.findViewById(R3.ViewResIds.withdraw_record_cash);
				cashTextView = (TextView) itemView.findViewById(R3.ViewResIds.withdraw_record_cash_text);
				statusView = (TextView) itemView.findViewById(R3.ViewResIds.withdraw_record_status);
				paymentView = (TextView) itemView.findViewById(R3.ViewResIds.withdraw_record_payment);
				dateView = (TextView) itemView.findViewById(R3.ViewResIds.withdraw_record_date);
			}
		}
	}

}
