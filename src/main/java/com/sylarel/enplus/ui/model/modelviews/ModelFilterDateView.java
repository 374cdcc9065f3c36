/*
 * Shows a start/end date filter for a model field and keeps the chosen range both as display text
 * and as Date values. The field-bean constructor inflates the layout, wires click handling and
 * fills the texts from the bean's comma-joined selected value through setData. Tapping a row opens
 * a DateScrollerDialog whose bounds come from the other side's text, and DateSetCallback writes
 * the picked time back. currentSide, set just before the dialog opens, tells the callback which
 * side to update. Tapping a tag icon clears that side; getSelectedResult reads the texts back into
 * the bean, while the format and submit methods read startDate and endDate.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;
import com.sylarel.enplus.ui.bill.pub.DateType;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.DateScrollerDialog;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.data.Type;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.listener.OnDateSetListener;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;

import java.util.Date;
import java.util.List;

/**
 * 日期筛选
 * 可选择开始日期与结束日期
 */
public class ModelFilterDateView extends BaseSelectView implements View.OnClickListener {

	private static final String TAG = ModelFilterDateView.class.getSimpleName();

	private LinearLayout startLayout;
	private LinearLayout endLayout;
	private TextView titleText;
	private TextView startKeyText;
	private TextView endKeyText;
	private TextView startValueText;
	private TextView endValueText;
	private TextView startStarText;
	private TextView endStarText;
	private ImageView startTagImage;
	private ImageView endTagImage;
	private View startLine;
	private View endLine;

	private View spareView;


	/**
	 * 数据结构成员变量
	 */
	private ObjectFieldBean fieldBean;

	/**
	 * Null means this side has no picked date; every format method then yields an empty string for
	 * it.
	 */
	private Date startDate;

	private Date endDate;

	/**
	 * Year lengths here ignore leap days: 1000*60*60*24*365*100 is 3,153,600,000,000 ms. Now minus
	 * this span is the earliest selectable time.
	 */
	private static final long hundredYearsMillis = 1000L * 60 * 60 * 24 * 365 * 100;
	/**
	 * 1000*60*60*24*365*20 is 630,720,000,000 ms; now plus this span is the latest selectable
	 * time.
	 */
	private static final long twentyYearsMillis = 1000L * 60 * 60 * 24 * 365 * 20;
	/**
	 * Holds "start" or "end". onClick sets it before calling showDatePicker, and both
	 * showDatePicker and DateSetCallback branch on it, so it must be set before the dialog opens.
	 */
	private String currentSide = "start";

	private List<PersonBean> persons;

	private Activity activity;

	private final int requestCode = 10001;

	public ModelFilterDateView(Activity context) {
		super(context, null);
	}

	public ModelFilterDateView(Activity context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		activity = context;
	}

	/**
	 * Only this constructor inflates the layout and stores fieldBean. initViews must run before
	 * bindData, because bindData writes into the views that initViews looks up.
	 */
	public ModelFilterDateView(Activity context, ObjectFieldBean fieldBean ) {
		super(context);
		activity = context;
		this.fieldBean = fieldBean;
		initViews();
		bindData();
	}

	private void initViews(){

		View view = LayoutInflater.from(activity).inflate(R.layout.view_model_filter_date, this);
		startLayout = (LinearLayout) view.findViewById(R.id.model_date_start_layout);
		endLayout = (LinearLayout) view.findViewById(R.id.model_date_end_layout);
		titleText = (TextView) view.findViewById(R.id.date_title_name);
		startKeyText = (TextView) view.findViewById(R.id.model_date_start_key_txt);
		startValueText = (TextView) view.findViewById(R.id.model_date_start_value_txt);
		endKeyText = (TextView) view.findViewById(R.id.model_date_end_key_txt);
		endValueText = (TextView) view.findViewById(R.id.model_date_end_value_txt);
		startStarText = (TextView) view.findViewById(R.id.model_field_star_tv1);
		endStarText = (TextView) view.findViewById(R.id.model_field_star_tv2);
		startTagImage = (ImageView) view.findViewById(R.id.model_date_start_tag_img);
		endTagImage = (ImageView) view.findViewById(R.id.model_date_end_tag_img);
		startLine = view.findViewById(R.id.model_date_start_line);
		endLine = view.findViewById(R.id.model_date_end_line);

		// Applied once to the whole inflated tree; later icon changes reapply it only to the
		// single retagged image.
		SkinHelper.applySkinToViews(view);

		// Both whole rows and their tag icons go to onClick, which tells them apart by view id.
		startLayout.setOnClickListener(this);
		endLayout.setOnClickListener(this);
		startTagImage.setOnClickListener(this);
		endTagImage.setOnClickListener(this);

	}

	private void bindData(){

		titleText.setText(fieldBean.getAppFieldName());
		setData(fieldBean.getSelectedValue());
	}

	@Override
	public void bind(int type, ModelIntent intent) {
	}

	@Override
	public ObjectFieldBean getSelectedResult() {
		// Joins the two displayed texts as "start,end" and overwrites the bean's selected value
		// either way. With both sides empty the result is just ",", which is reported as no
		// selection (null). With one side set, e.g. "S,", the bean is returned.
		fieldBean.setSelectedValue(startValueText.getText().toString() + "," + endValueText.getText().toString());
		return ",".equals(fieldBean.getSelectedValue())? null : fieldBean;
	}

	@Override
	public void reset() {
		// Clears the picked dates as well as the texts, so getSubmitData returns "," after a
		// reset.
		startDate = null;
		endDate = null;
		startValueText.setHint(activity.getResources().getString(R.string.please_select));
		startValueText.setText("");
		endValueText.setHint(activity.getResources().getString(R.string.please_select));
		endValueText.setText("");
	}

	private void showEndLayout() {
		endLayout.setVisibility(View.VISIBLE);
	}
	

	/**
	 * 把逗号分隔的开始日期与结束日期拆开并显示
	 *
	 * @param filterData 逗号分隔的开始日期、结束日期
	 */
	public void setData(String filterData) {
		// Null or empty input only shows the hints. A non-empty value with no comma changes
		// nothing, and a side that is empty after the split gets its hint.
		if (!TextUtils.isEmpty(filterData)) {
			if (filterData.contains(",")) {
				// A limit of -1 keeps trailing empty strings. So "a," gives ["a", ""], while ",b"
				// gives ["", "b"].
				String[] dates = filterData.split(",", -1);
				if (dates.length > 1) {
					if (!TextUtils.isEmpty(dates[0])) {
						startValueText.setText(dates[0]);
						// A side that has a value gets its icon retagged and reskinned with the
						// same tag DateSetCallback uses after a pick.
						startTagImage.setTag("skin:a00_04_qux:src");
						SkinHelper.applySkinToViews(startTagImage);
					} else
						startValueText.setHint(activity.getResources().getString(R.string.please_select));
					if (!TextUtils.isEmpty(dates[1])) {
						endValueText.setText(dates[1]);
						endTagImage.setTag("skin:a00_04_qux:src");
						SkinHelper.applySkinToViews(endTagImage);
					}
					else
						endValueText.setHint(activity.getResources().getString(R.string.please_select));

				}
			} 
		} else {
			endValueText.setHint(activity.getResources().getString(R.string.please_select));
			startValueText.setHint(activity.getResources().getString(R.string.please_select));
		}

	}

	@Override
	@OnClick({R.id.model_date_start_layout, R.id.model_date_end_layout,R.id.model_date_start_tag_img,
			R.id.model_date_end_tag_img})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.model_date_start_layout:
				// Records which side the dialog will edit before opening it.
				currentSide = "start";
				showDatePicker();
				break;
			case R.id.model_date_end_layout:
				currentSide = "end";
				showDatePicker();
				break;
			case R.id.model_date_start_tag_img://开始日期取消按钮
				// Clearing resets the text, hint and picked date for this side, retags the icon,
				// then reapplies the skin to that icon.
				if(!activity.getString(R.string.please_select).equals(startValueText.getText())){
					startValueText.setHint(activity.getString(R.string.please_select));
					startValueText.setText("");
					startDate = null;
					startTagImage.setTag("skin:a00_04_xyd1:src");
					SkinHelper.applySkinToViews(startTagImage);
				}
				break;
			case R.id.model_date_end_tag_img://结束日期取消按钮
				if (!activity.getString(R.string.please_select).equals(endValueText.getText())){
					endValueText.setHint(activity.getString(R.string.please_select));
					endValueText.setText("");
					endDate = null;
					endTagImage.setTag("skin:a00_04_xyd1:src");
					SkinHelper.applySkinToViews(endTagImage);
				}
				break;
		}
	}

	/**
	 * A time format of "9" selects minute precision; any other value, including null, falls back
	 * to day precision.
	 */
	public DateType getDateType() {
		return "9".equals(fieldBean.getTimeFormat()) ? DateType.YYYYMMDDHHMM
				: DateType.YYYYMMDD;
	}

	public String getDateFormat() {
		// Maps getDateType to the pattern used both to display picked dates and to parse them back
		// in showDatePicker, so writing and reading use the same format.
		return getDateType() == DateType.YYYYMMDDHHMM ? "yyyy-MM-dd HH:mm" :
				getDateType() == DateType.YYYYMM ? "yyyy-MM" :
						getDateType() == DateType.YYYYMMDDHH ? "yyyy-MM-dd HH" :
								"yyyy-MM-dd";
	}

	public String getPattern(DateType dateType) {
		// Types the switch does not list keep this yyyy-MM-dd default.
		String pattern = "yyyy-MM-dd";
		switch (dateType) {
			case YYYYMMDD:
				pattern = "yyyy-MM-dd";
				break;
			case YYYYMM:
				pattern = "yyyy-MM";
				break;
			case YYYYMMDDHHMM:
				pattern = "yyyy-MM-dd HH:mm";
				break;
			case YYYYMMDDHHMMSS:
				pattern = "yyyy-MM-dd HH:mm:ss";
				break;
			case YYYYMMDDHH:
				pattern = "yyyy-MM-dd HH";
				break;
			default:
				break;
		}
		return pattern;
	}

	public BillCheckInfo createCheckInfo() {
		return new BillCheckInfo();
	}

	public String getStartDateStr(){
		return startValueText.getText().toString();
	}

	/**
	 * 返回以逗号分隔的开始、结束日期，格式为yyyy-MM-dd HH:mm:ss
	 */
	public String getSubmitData(){
		return  getFormattedRange(null);
	}

	/**
	 * 获取指定时间格式的String，dateType为null时使用yyyy-MM-dd HH:mm:ss
	 * @param dateType
	 */
	public String getFormattedRange(DateType dateType) {
		// Null input selects second precision, and an enum constant the switch does not handle
		// leaves the pattern empty. Each side formats to "" when its Date is null. So a pick on
		// the end side alone gives ",E", and no picks give ",".
		String pattern = "";
		if (dateType != null) {
			switch (dateType) {
				case YYYYMMDD:
					pattern = "yyyy-MM-dd";
					break;
				case YYYYMMDDHHMM:
					pattern = "yyyy-MM-dd HH:mm";
					break;
				case YYYYMMDDHHMMSS:
					pattern = "yyyy-MM-dd HH:mm:ss";
					break;
				case YYYYMMDDHH:
					pattern = "yyyy-MM-dd HH";
					break;
				case YYYYMM:
					pattern = "yyyy-MM";
					break;
			}
		} else {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		return new StringBuffer()
				.append(startDate != null ? DateUtils.formatDate(startDate, pattern) : "")
				.append(",")
				.append(endDate != null ? DateUtils.formatDate(endDate, pattern) : "")
				.toString();
	}

	/**
	 * 返回yyyy-MM-dd格式的 开始时间
	 */
	public String getStartDate() {
		// Always uses day precision, whatever getDateType returns.
		return startDate != null ? DateUtils.formatDate(startDate, "yyyy-MM-dd") : "";
	}

	/**
	 * 返回指定格式的 结束时间  YYYYMMDD
	 */
	public String getEndDate() {
		return endDate != null ? DateUtils.formatDate(endDate, "yyyy-MM-dd") : "";
	}

	public String formatStartDate(DateType dateType) {
		// Unlike getFormattedRange, types with no case of their own fall back to yyyy-MM-dd
		// through getPattern.
		return startDate != null ? DateUtils.formatDate(startDate, getPattern(dateType)) : "";
	}

	public String formatEndDate(DateType dateType) {
		return endDate != null ? DateUtils.formatDate(endDate, getPattern(dateType)) : "";
	}

	public void showDatePicker() {
		long currentMillis;
		long minMillis;
		long maxMillis;
		// Start side: the dialog opens at the start text or at now. The lower bound is now minus
		// about 100 years, and the upper bound is the end text if set, so a new start cannot pass
		// the chosen end.
		if ("start".equals(currentSide)) {
			// Texts are parsed with getDateFormat, the same pattern DateSetCallback used to write
			// them.
			if ("".equals(startValueText.getText().toString()))
				currentMillis = System.currentTimeMillis();
			else
				currentMillis = DateUtils.parseDate(startValueText.getText().toString(), getDateFormat()).getTime();
			minMillis = System.currentTimeMillis() - hundredYearsMillis;
			if ("".equals(endValueText.getText().toString()))
				maxMillis = System.currentTimeMillis() + twentyYearsMillis;
			else
				maxMillis = DateUtils.parseDate(endValueText.getText().toString(), getDateFormat()).getTime();
		} else {
			// End side mirrors this. The chosen start, if any, is the lower bound, and the upper
			// bound is always now plus about 20 years.
			if ("".equals(endValueText.getText().toString()))
				currentMillis = System.currentTimeMillis();
			else
				currentMillis = DateUtils.parseDate(endValueText.getText().toString(), getDateFormat()).getTime();
			if ("".equals(startValueText.getText().toString()))
				minMillis = System.currentTimeMillis() - hundredYearsMillis;
			else
				minMillis = DateUtils.parseDate(startValueText.getText().toString(), getDateFormat()).getTime();
			maxMillis = System.currentTimeMillis() + twentyYearsMillis;
		}

		// The type given here is replaced just below by the one that matches getDateType.
		DateScrollerDialog.Builder builder = new DateScrollerDialog.Builder()
				.setType(Type.MONTH_DAY_HOUR_MIN)
				.setMinMilliseconds(minMillis)
				.setMaxMilliseconds(maxMillis)
				.setCurMilliseconds(currentMillis)
				.setCallback(new DateSetCallback());
		if (getDateType() == DateType.YYYYMMDDHHMM) {
			builder.setType(Type.MONTH_DAY_HOUR_MIN)
					.setDisplayTitleYear(true);
		} else {
			builder.setType(Type.YEAR_MONTH_DAY);
		}
		DateScrollerDialog dateDialog = builder.build();
		// Skips showing when the dialog is already attached. The cast requires the host activity
		// to be a BaseActivity.
		if (dateDialog != null && !dateDialog.isAdded()) {
			dateDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "year_month_day");
		}

	}

	/**
	 * 时间选择Dialog，点击确定回调
	 */
	class DateSetCallback implements OnDateSetListener {

		@Override
		public void onDateSet(DateScrollerDialog timePickerView, long millis) {
			// startDate and endDate are set only here (reset and the clear icons null them), so the
			// formatting and submit methods reflect picker choices rather than text set through setData.
			String value = DateUtils.formatMillis(millis, getDateFormat());
			if ("start".equals(currentSide)) {
				startDate = new Date(millis);
				startValueText.setText(value);
				startTagImage.setTag("skin:a00_04_qux:src");
				SkinHelper.applySkinToViews(startTagImage);
			} else {
				endDate = new Date(millis);
				endValueText.setText(value);
				endTagImage.setTag("skin:a00_04_qux:src");
				SkinHelper.applySkinToViews(endTagImage);
			}
		}
	}
}
