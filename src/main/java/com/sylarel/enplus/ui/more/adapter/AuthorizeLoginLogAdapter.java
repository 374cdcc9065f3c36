/*
 * Feeds a list view of authorization login records, one row per record, and splits the rows into
 * month groups. A row's header comes from comparing its login time with the previous record's. The
 * first row and any row whose month differs from the row above get a month header. Other rows get
 * a thin top line instead. Because only neighbouring records are compared, the grouping holds only
 * when the list is already ordered by time.
 */
package com.sylarel.enplus.ui.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.more.bean.AuthorizeLoginLogBean;

import java.util.Date;
import java.util.List;

public class AuthorizeLoginLogAdapter extends BaseAdapter {
	private List<AuthorizeLoginLogBean> logs;
	private LayoutInflater inflater;
	private Context context;

	@Override
	public Object getItem(int position) {
		return getLog(position);
	}

	public AuthorizeLoginLogAdapter(Context context,List<AuthorizeLoginLogBean> logs) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.logs = logs;
		
	}

	@Override
	public int getCount() {
		return logs.size();
	}
	
	public AuthorizeLoginLogBean getLog(int position){
		return logs.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// BaseAdapter's default getItemViewType returns 0, so the inflate-or-reuse branch below
		// runs for every row and holder is set before use.
		LoginLogHolder holder = null;;
		if (getItemViewType(position) == 0) {
			if(convertView == null){
				holder = new LoginLogHolder();
				convertView = inflater.inflate(R.layout.item_log_authorize_login, null);
				holder.dateLayout = (LinearLayout)convertView.findViewById(R.id.log_date);
				holder.topLine = convertView.findViewById(R.id.log_line_top_v);
				holder.yearText = (TextView)convertView.findViewById(R.id.log_year_tv);
				holder.dateText = (TextView)convertView.findViewById(R.id.log_date_tv);
				holder.userNameText = (TextView)convertView.findViewById(R.id.log_name_txt);
				holder.timeText = (TextView)convertView.findViewById(R.id.log_date_txt);
				holder.deviceText = (TextView)convertView.findViewById(R.id.log_device_txt);
				convertView.setTag(holder);
			}else{
				holder = (LoginLogHolder)convertView.getTag();
			}
		}

		// The skin is applied on every bind, so recycled views get it again too.
		SkinHelper.applySkinToViews(convertView);
		AuthorizeLoginLogBean log = logs.get(position);
		// A null entry returns the view unbound, so a recycled view keeps the texts of the record
		// it last showed.
		if(log != null){
			if(position == 0){
				bindDateHeader(holder,log,null);
			}else{
				// Each row looks only at the record directly above it; for example, a previous
				// login in March and a current one in March give no header.
				bindDateHeader(holder,log,logs.get(position -1));
			}
			holder.userNameText.setText(log.getUserName());
			// Puts the device type inside quotation marks within a fixed Chinese phrase.
			holder.deviceText.setText("在”"+log.getDeviceType()+"“使用");
		}
		return convertView;
	}

	/**
	 * Every branch sets the visibility of the header views and the top line, because a recycled
	 * row may still carry another record's header state.
	 */
	private void bindDateHeader(LoginLogHolder holder,AuthorizeLoginLogBean currentLog,AuthorizeLoginLogBean preLog){

		boolean isTitleView;
		// A null previous record means the first row, which always starts a group.
		if(preLog == null || !DateUtils.isSameMonth(preLog.getLoginTime(), currentLog.getLoginTime())){
			isTitleView = true;
		}else{
			isTitleView =false;
		}

		Date currentDate = DateUtils.parseDateTime(currentLog.getLoginTime());
		if(isTitleView){
			holder.dateLayout.setVisibility(View.VISIBLE);
			holder.topLine.setVisibility(View.GONE);
			// In the current year only the month shows, for example "03月"; an older record also
			// shows its year above the month, for example "2019年".
			if(DateUtils.isThisYear(currentDate)){
				holder.yearText.setVisibility(View.GONE);
				holder.dateText.setVisibility(View.VISIBLE);
				holder.dateText.setText(DateUtils.formatDate(currentDate,"MM")+"月");
			}else{
				holder.yearText.setVisibility(View.VISIBLE);
				holder.yearText.setText(DateUtils.yearOf(currentDate)+"年");
				holder.dateText.setVisibility(View.VISIBLE);
				holder.dateText.setText(DateUtils.formatDate(currentDate,"MM")+"月");
			}
			//与上一条同年时隐藏年份
			if(preLog != null && DateUtils.isSameYear(preLog.getLoginTime(), currentLog.getLoginTime())){
				holder.yearText.setVisibility(View.GONE);
			}
		}else{
			holder.dateLayout.setVisibility(View.GONE);
			holder.topLine.setVisibility(View.VISIBLE);
		}
		// Example: a login in the current year shows "03-05 14:20", while one from an earlier year
		// shows "2019-03-05 14:20".
		if(DateUtils.isThisYear(currentDate)){
			holder.timeText.setText(DateUtils.formatDate(currentDate,"MM-dd HH:mm"));
		}else{
			holder.timeText.setText(DateUtils.formatDate(currentDate,"yyyy-MM-dd HH:mm"));
		}


	}

	/**
	 * Caches the row's child views, so findViewById runs only when a row is first inflated.
	 */
	class LoginLogHolder{
		private LinearLayout dateLayout;
		private View topLine;
		private TextView yearText;
		private TextView dateText;
		private TextView userNameText;
		private TextView timeText;
		private TextView deviceText;
	}
}
