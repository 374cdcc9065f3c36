/*
 * A dialog that offers trip types in a grid. onCreate builds the view: it loads the entries from
 * SessionHolder.getTripDialogs(), appends a "补单" entry if none exists, fills the GridView through
 * TripAdapter and prepares a frame animation on animIv. A click passes the chosen entry's TripType
 * to the delegate, when both exist, and then dismisses. The animation runs between onStart and
 * onStop.
 */
package com.sylarel.enplus.ui.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.pub.TripType;
import com.sylarel.enplus.ui.common.animation.FrameLists;
import com.sylarel.enplus.ui.common.bean.TripDialogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 出差选择dialog
 */

public class TripDialog extends Dialog implements AdapterView.OnItemClickListener{

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Shared by TripAdapter and onItemClick, so grid positions and list indexes match.
     */
    private List<TripDialogBean> dataList;
    private ImageView animIv;   //动画图片
    private AnimImageView mAnimImageView;
    private TripEnterDelegate mDelegate;
    /**
     * Passed to AnimImageView.start in onStart.
     */
    private final int DURATION_TIME = 30;
    public TripDialog(Context context) {
        super(context, R.style.BaseDialog);
        mContext = context;
        inflater = LayoutInflater.from(context);
        setCanceledOnTouchOutside(true);
    }

    public interface TripEnterDelegate{
        void onEnterTrip(TripType tripType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes dataList directly, because TripAdapter.getItem returns null.
        TripType tripType = dataList.get(position).getTripType();
        if(mDelegate!=null&&null!=tripType)
            mDelegate.onEnterTrip(tripType);
        // The dialog closes even when no delegate or TripType is set.
        dismiss();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in onCreate, which Dialog runs before the first onStart, so
        // mAnimImageView exists when onStart uses it.
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_trip_enter,null);
        setContentView(view);
        animIv = (ImageView) view.findViewById(R.id.trip_enter_anim_iv);
        GridView enterGv = (GridView) view.findViewById(R.id.dialog_trip_enter_grid);
        SkinHelper.applySkinToViews(view);
        if(null!=dataList&&dataList.size()>0){
            // This empties whatever list dataList still references before it is reassigned below.
            dataList.clear();
        }
        // 获取出差类型数据
        dataList = SessionHolder.getTripDialogs();
        // Runs before the adapter is set, so the grid includes the appended entry. It also creates
        // a list if getTripDialogs() returned null.
        addSupplyItem();
        enterGv.setAdapter(new TripAdapter());
        enterGv.setOnItemClickListener(this);
        mAnimImageView = new AnimImageView();
        mAnimImageView.setAnimation(animIv, FrameLists.FrameType.TRIP_DIALOG);
    }


    /**
     * 添加补单
     */
    private void addSupplyItem(){
        // Stays true unless some entry is already named "补单", so at most one is appended. For
        // example, [飞机, 酒店] becomes three entries.
        boolean flag = true;
        if(null!=dataList&&dataList.size()>0){
            for (TripDialogBean t : dataList) {
                if("补单".equals(t.getName())){
                    flag = false;
                }
            }
        }
        if(flag){
            if(null==dataList)dataList = new ArrayList<>();
            TripDialogBean bean = new TripDialogBean();
            bean.setName("补单");
            dataList.add(bean);
        }
    }


    /**
     * Fills four fixed sample entries. It adds without creating a list, so dataList must already
     * be non-null.
     */
    private void testData(){
        if(null!=dataList&&dataList.size()>0){
            dataList.clear();
        }
        TripDialogBean data = new TripDialogBean();
        data.setName("飞机");
        data.setTripplanType("000");
        dataList.add(data);
        TripDialogBean data2 = new TripDialogBean();
        data2.setName("酒店");
        data2.setTripplanType("001");
        dataList.add(data2);
        TripDialogBean data3 = new TripDialogBean();
        data3.setName("用车");
        data3.setTripplanType("003");
        dataList.add(data3);
        TripDialogBean data4 = new TripDialogBean();
        data4.setName("补单");
        dataList.add(data4);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarted on every onStart, because onStop stops it each time the dialog hides.
        mAnimImageView.start(true,DURATION_TIME);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAnimImageView.stop();
    }

    public void setTripDelegate(TripEnterDelegate delegate){
        this.mDelegate = delegate;
    }

    class TripAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null or empty list gives 0 cells.
            return null!=dataList&&dataList.size()>0?dataList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the dialog's inflater, created in the constructor, rather than one from the
            // parent.
            LayoutInflater inflater = TripDialog.this.inflater;
            ViewHolder viewHolder ;
            // A new cell caches its two views in a ViewHolder tag; a recycled cell reuses them.
            if(null==convertView){
                convertView = inflater.inflate(R.layout.dialog_trip_enter_item,null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.trip_enter_item_txt);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.trip_enter_item_icon);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            TripDialogBean bean = dataList.get(position);
            viewHolder.textView.setText(bean.getName());
            // The tag is set on every bind, not only when the cell is created, because a recycled
            // cell still carries the previous row's tag.
            viewHolder.iconView.setTag("skin:"+bean.getResourceId()+":bg");
            SkinHelper.applySkinToViews(viewHolder.iconView);
            return convertView;
        }

        class ViewHolder{
            private TextView textView;
            private ImageView iconView;
        }
    }
}
