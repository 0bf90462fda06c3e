/*
 * Adapter that shows balance records as rows of date, weekday and time, signed amount and
 * remaining balance. setRecords swaps in the caller's list, and getView formats each record. Mode
 * 1 shows two decimals and other modes show whole numbers. The shared Calendar and Date fields are
 * rewritten on each getView call.
 */
package com.zalnolia.client.balance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.model2.BalanceInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DetailListAdapter extends BaseAdapter {
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HH:mm");
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy/MM/dd");
	/**
	 * Indexed 0 for Sunday to 6 for Saturday, matching Calendar.DAY_OF_WEEK minus one.
	 */
	private static final String[] weekdayNames = { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };

	private static final DecimalFormat amountFormat = new DecimalFormat(
			"#0.00");

	private Context context;
	private ArrayList<BalanceInfo> records = new ArrayList<BalanceInfo>();
	private Calendar calendar;
	private Date recordDate;
	private int mode;

	public DetailListAdapter(Context context, int mode) {
		this.calendar = Calendar.getInstance();
		this.context = context;
		this.mode = mode;
	}

	public BalanceInfo getRecordAt(int position) {
		if ((position >= 0) && (position < this.records.size())) {
			return this.records.get(position);
		}
		return null;
	}

	/**
	 * Keeps the given list itself rather than a copy; a null list is ignored and the old records
	 * stay.
	 */
	public void setRecords(ArrayList<BalanceInfo> records) {
		if (records != null) {
			this.records = records;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return this.records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecordAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		BalanceInfo record = this.records.get(position);
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(
					R.layout.list_item_detail, null);

			DetailViewHolder holder = new DetailViewHolder();
			holder.dateText = ((TextView) view
					.findViewById(R.id.dateText));
			holder.timeText = ((TextView) view
					.findViewById(R.id.timeText));
			holder.amountText = ((TextView) view
					.findViewById(R.id.amountText));
			holder.remarkText = ((TextView) view
					.findViewById(R.id.remarkText));
			view.setTag(holder);
		}

		DetailViewHolder holder = (DetailViewHolder) view.getTag();
		
		// record.time is read as milliseconds since the epoch, as the Date constructor requires.
		this.recordDate = new Date(record.time);
		holder.dateText.setText(dateFormat.format(this.recordDate));

		this.calendar.setTime(this.recordDate);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so a Wednesday gives 4 - 1 = 3.
		int weekday = this.calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekday < 0)
			weekday = 0;
		holder.timeText.setText(weekdayNames[weekday] + " "
				+ timeFormat.format(this.recordDate));

		// mode 1 shows amounts with two decimals, other modes as whole numbers
		if (record.amount > 0.0f) {
			holder.amountText.setTextColor(0xff468c00);
			if (this.mode == 1) {
				holder.amountText
						.setText("+"
								+ amountFormat
										.format(record.amount));
			} else {
				holder.amountText.setText("+"
						+ (int) record.amount);
			}
		} else {
			holder.amountText.setTextColor(0xffb20000);
			if (this.mode == 1) {
				holder.amountText
						.setText(amountFormat
								.format(record.amount));
			} else {
				holder.amountText.setText("" + (int) record.amount);
			}
		}

		// The remaining balance follows the same mode rule: 120.456 shows as 120.46 in mode 1 and
		// as 120 otherwise.
		if (this.mode == 1) {
			holder.remarkText
					.setText(this.context.getString(R.string.remain)
							+ ":"
							+ amountFormat
									.format(record.balance));
		} else {
			holder.remarkText.setText(this.context.getString(R.string.remain)
					+ ":" + (int) record.balance);
		}

		return view;
	}
}
