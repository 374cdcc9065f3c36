/*
 * Draws a ring whose angle maps linearly onto a usable time range, starting at the top (-90° in
 * canvas angles) and running clockwise. Bookings are drawn over that ring in one of three styles
 * taken from ResourceStyleType. NORMAL draws each booking in place with four time labels. TWO
 * draws two proportional arcs. ONE draws either a full free ring or a pie of booking shares.
 * onMeasure fixes the sizes and paints and parses the range, and it reads config, so setData must
 * run before the first measure. onDraw records the hit areas (usedDegree, pieDegrees, pieBeans).
 * onTouchEvent then turns a tap on the ring into a canvas angle, matches it against those areas or
 * the booking times, and passes the matching bookings to the SelectListener.
 */
package com.sylarel.enplus.ui.model.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.model.bean.ResourceBean;
import com.sylarel.enplus.ui.model.bean.ResourceStyleType;
import com.sylarel.enplus.ui.model.bean.RingConfig;
import com.sylarel.enplus.ui.model.bean.RingDegree;
import com.sylarel.enplus.ui.model.pub.ResourceChartType;
import com.sylarel.enplus.ui.model.tools.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 资源环形视图
 */
public class ResourceRingView extends View {

    /** 视图总高度和总宽度 */
    private int viewHeight;
    private int viewWidth;

    /** 中心x坐标 */
    private int centerX;
    /** 中心y坐标 */
    private int centerY;

    /** 环形的直径 */
    private int ringDiameter;

    /** 环形与时间标签之间的间距 */
    private int ringPadding;

    /** 环形画笔宽度 */
    private int     strokeWidth;
    /** 标签字体大小 */
    private int textSize;

    /** 未被预定资源的环 */
    private Paint paintUnbook;
    /** 被本人预定资源的环 */
    private Paint paintUsedMine;
    /** 被其他人预定资源的环 */
    private Paint paintUsedOther;
    /** 底部环的画笔 */
    private Paint paintRing;
    /** 文字标签的画笔 */
    private Paint paintText;
    /** 饼状图的画笔 */
    private Paint paintPie;



    /** 资源配置数据模型和样式类型数据模型 */
    private RingConfig config;
    private ResourceStyleType styleType;

    /** 开始分钟数和结束分钟数 */
    private int startMinute;
    /**
     * Minutes since midnight; for example, 06:30 gives 390. Both stay 0 until a range is parsed.
     */
    private int endMinute;
    /** 开始角度和结束的角度*/
    private int startDegree;
    /**
     * The ends of the range in canvas degrees. The mapping in parseTimeToDegree makes the start
     * -90 and the end 270.
     */
    private int endDegree;
    /** 二分样式中本人预定部分在环上的角度 */
    private RingDegree usedDegree = new RingDegree(0,0);
    // 饼状图各块的角度及对应的资源
    private List<RingDegree> pieDegrees;
    /**
     * Parallel to pieDegrees: index i of each list describes the same slice.
     */
    private List<ResourceBean> pieBeans;

    /**
     * The ACTION_DOWN position, compared against ACTION_UP to tell a tap from a drag.
     */
    private float downX,downY;

    private SelectListener  listener;

    public ResourceRingView(Context context) {
        super(context);
    }

    public ResourceRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResourceRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming measure specs are ignored. Sizes are fixed values in dp or sp, converted to
        // pixels.
        ringDiameter = ScreenUtil2.dpToPx(153);
        ringPadding = ScreenUtil2.dpToPx(7);
        strokeWidth = ScreenUtil2.dpToPx(15);
        textSize = ScreenUtil2.spToPx(13);
        initPaints();
        parseUseRange();
        // The width of "00:00" serves as the label height in the height formula below.
        int textHeight = (int)paintText.measureText("00:00");

        // Diameter, plus padding on both sides, plus one stroke width (half on each side), plus
        // two label heights.
        viewHeight = ringDiameter + ringPadding * 2 + strokeWidth + textHeight*2;
        viewWidth = ScreenUtil2.screenWidth;

        centerX = viewWidth/2;
        centerY = viewHeight/2;

        int widthSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthSpec, heightSpec);
        // With EXACTLY specs, View's default measuring stores viewWidth × viewHeight as the
        // measured size.
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // After this translate, the ring's bounding square starts at (0, 0), so every arc below
        // uses the rectangle (0, 0, d, d). Canvas angle 0 is three o'clock and angles grow
        // clockwise, so -90 is the top.
        canvas.translate(viewWidth/2-ringDiameter/2, viewHeight/2-ringDiameter/2);           //把环移动到视图中间, 此时变换坐标系
        RectF rect = new RectF(0, 0, ringDiameter, ringDiameter);                // 圆弧外接矩形每开始的坐标和结束的坐标
        canvas.drawArc(rect, 0, 360, false, paintRing);// 底部环（全部弧度）

        // 根据样式不同进行绘制
        if(styleType.getType() == ResourceChartType.NORMAL){
            drawUsedArcs(canvas);                       // 已预定的时间弧度
            drawTimeLabels(canvas);                   // 时间范围标签
        }else if(styleType.getType() == ResourceChartType.TWO){
            drawTwoStyle(canvas);                       // 二分样式  --》  自己的预定占比和其他人的预定占比
        }else if(styleType.getType() == ResourceChartType.ONE){
            drawOneStyle(canvas);                       // 一份样式  --》  空闲或者是各个预定所占有的比例
        }else{
            canvas.drawArc(rect, 0, 360, false, paintRing);// 底部环（全部弧度）
        }
    }

    /**
     * 初始化画笔，顺便颜色值和线宽
     */
    private void initPaints(){
        //线条画笔
        paintUnbook = new Paint();
        paintUnbook.setAntiAlias(true);
        // All ring paints share one stroke width, so the coloured arcs cover the grey base ring
        // exactly.
        paintUnbook.setColor(SkinHelper.getColor("C46"));// 可预定
        paintUnbook.setStyle(Paint.Style.STROKE);
        paintUnbook.setStrokeWidth(strokeWidth);
        //线条画笔
        paintUsedOther = new Paint();
        paintUsedOther.setAntiAlias(true);
        paintUsedOther.setColor(SkinHelper.getColor("C48"));// 已预定(其他 )
        paintUsedOther.setStyle(Paint.Style.STROKE);
        paintUsedOther.setStrokeWidth(strokeWidth);
        //线条画笔
        paintUsedMine = new Paint();
        paintUsedMine.setAntiAlias(true);
        paintUsedMine.setColor(SkinHelper.getColor("C47"));// 已预定(自己)
        paintUsedMine.setStyle(Paint.Style.STROKE);
        paintUsedMine.setStrokeWidth(strokeWidth);
        // 底部环画笔
        paintRing = new Paint();
        paintRing.setAntiAlias(true);
        paintRing.setColor(SkinHelper.getColor("L6"));
        paintRing.setStyle(Paint.Style.STROKE);
        paintRing.setStrokeWidth(strokeWidth);
        // 饼状图画笔
        paintPie = new Paint();
        paintPie.setAntiAlias(true);
        paintPie.setColor(SkinHelper.getColor("C20"));
        paintPie.setStyle(Paint.Style.STROKE);
        paintPie.setStrokeWidth(strokeWidth);
        //文字
        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setColor(SkinHelper.getColor("Z24"));
        paintText.setStrokeWidth(1);//画笔宽度
        paintText.setTextSize(textSize);
    }

    /**
     * 解析可使用时间段
     * 开始时间，结束时间和时间范围，可用于计算和转换角度
     */
    private void parseUseRange(){
        // The range must read "HH:mm-HH:mm". For "06:00-18:00", startMinute is 360 and endMinute
        // is 1080, startDegree is -90 and endDegree is 270. The minutes must be set before
        // parseTimeToDegree runs, since it reads them. On a bad format, the previous values are
        // kept.
        if(!config.isHasUseRange()) return;
        String useRange = config.getUseRange();
        String[] times = useRange.split("-");
        if(times[0] == null || !times[0].contains(":") || times[1] == null || !times[1].contains(":")) return;
        String[] startArray = times[0].split(":");
        String[] endArray = times[1].split(":");

        if(startArray.length > 1 && endArray.length > 1){
            startMinute = NumberParser.toInt(startArray[0])*60 + NumberParser.toInt(startArray[1]);
            endMinute = NumberParser.toInt(endArray[0])*60 + NumberParser.toInt(endArray[1]);

            startDegree = parseTimeToDegree(times[0]);
            endDegree = parseTimeToDegree(times[1]);
        }

    }


    private void drawUsedArcs(Canvas canvas){
        RectF rect = new RectF(0, 0, ringDiameter, ringDiameter);                // 圆弧外接矩形每开始的坐标和结束的坐标
        // The whole ring is painted in the free colour first, and bookings are drawn over it.
        canvas.drawArc(rect, 0, 360, false, paintUnbook);// 可预定，全部画，被预定的再覆盖

        if (!config.isHasUsedList()) return;
        // 获取被预定的时间信息
        List<ResourceBean> beans = config.getUsedResourceList();
        List<String> times = config.getUsedList();
        RingDegree degree;
        // The time strings and the resource list are parallel by index.
        for (int i = 0; i < times.size(); i++) {
            ResourceBean item = beans.get(i);
            degree = parseDegree(times.get(i));
            // Bookings whose times don't parse are skipped, and so are bookings with zero span.
            if (degree == null) continue;
            if (degree.getDiffDegree() == 0) continue;
            Paint paint = item.isMineFlag() ? paintUsedMine: paintUsedOther;
            // 绘制分块
            int start = degree.getStartDegree();
            int end = degree.getEndDegree();
            int sweep;
            // start或end超出可用时间范围时截取
            if (start < startDegree) start = startDegree;
            if (end > endDegree) end = endDegree;
            sweep = end - start;
            canvas.drawArc(new RectF(0, 0, ringDiameter, ringDiameter), start, sweep, false, paint);
        }
    }

    /**
     * 绘制时间标签，从上方开始，一直到左边结束，上下左右各一个
     * @param canvas
     */
    private void drawTimeLabels(Canvas canvas){
        // A quarter of the range, using integer division. Labels go at top, right, bottom and
        // left, matching the clockwise order of the ring. For 06:00-18:00 they read 06:00, 09:00,
        // 12:00 and 15:00.
        int timeDiff = (endMinute-startMinute)/4;
        float labelWidth = paintText.measureText("00:00");

        // Coordinates are in the translated space. The top and bottom labels are centred
        // horizontally by their measured width, the bottom baseline is pushed down by textSize,
        // and the left label ends at the ring's outer edge.
        canvas.drawText(TimeUtils.numMinFormatHour(startMinute),ringDiameter/2-labelWidth/2, 0-ringPadding-strokeWidth/2, paintText);
        canvas.drawText(TimeUtils.numMinFormatHour(startMinute + timeDiff),ringDiameter+ringPadding+strokeWidth/2,ringDiameter/2, paintText);
        canvas.drawText(TimeUtils.numMinFormatHour(startMinute + timeDiff*2),ringDiameter/2-labelWidth/2, ringDiameter+ringPadding+strokeWidth/2+textSize, paintText);
        canvas.drawText(TimeUtils.numMinFormatHour(startMinute + timeDiff*3), 0-ringPadding-labelWidth-strokeWidth/2, ringDiameter/2, paintText);

    }


    /**
     * 绘制二分样式的圆
     * @param canvas
     */
    private void drawTwoStyle(Canvas canvas){
        // 获取被预定的时间信息
        if (!config.isHasUsedList()) return;
        List<ResourceBean> beans = config.getUsedResourceList();
        List<String> times = config.getUsedList();
        // 用于计算总时间数
        int time = 0;
        int myTime = 0;
        for (int i = 0; i < times.size(); i++) {
            ResourceBean item = beans.get(i);
            RingDegree degree = parseDegree(times.get(i));
            time += degree.getDiffDegree();
            if(item.isMineFlag()) myTime += degree.getDiffDegree();
        }
        // 未被预定的时间
        int unTime = parseDegree(config.getUseRange()).getDiffDegree() - time;
        if(!styleType.isEnable()){// 空闲样式关闭
            // Example: booked 120, mine 30. The share is 25%, so mineAngle is 90 and allAngle is
            // 0. Mine is drawn from the top to three o'clock, and others' bookings fill the
            // remaining 270.
            int mineAngle = (int)((float)(myTime/(time*1.0) *100)*360/100);
            // The end angle is measured from the top at -90, so it stays in -90..270.
            int allAngle = mineAngle - 90;
            usedDegree = new RingDegree(-90, allAngle);
            RingDegree otherDegree = new RingDegree(allAngle, 90);
            RectF rect = new RectF(0, 0, ringDiameter, ringDiameter);                // 圆弧外接矩形每开始的坐标和结束的坐标
            canvas.drawArc(rect, usedDegree.getStartDegree(), usedDegree.getDiffDegree(), false, paintUsedMine);
            canvas.drawArc(rect, otherDegree.getStartDegree(), 360 - usedDegree.getDiffDegree(), false, paintUsedOther);
        }else if(!styleType.isMe()){// 空闲样式打开，自己样式关闭
            // Booked versus free. For example, booked 90 and free 270 give 25%, so the booked arc
            // ends at 0. This branch does not update usedDegree, which keeps whatever the last
            // draw that set it stored.
            float unAngle = (float)(time/((unTime + time)*1.0) * 100);
            int angleT = (int)(unAngle*360/100);
            int angle = (int)(angleT - 90) ;
            RingDegree unuseDegree = new RingDegree(-90, angle);
            RingDegree useDegree = new RingDegree(angle, 90);

            RectF rect = new RectF(0, 0, ringDiameter, ringDiameter);                // 圆弧外接矩形每开始的坐标和结束的坐标
            canvas.drawArc(rect, unuseDegree.getStartDegree(), unuseDegree.getDiffDegree(), false, paintUsedOther);
            canvas.drawArc(rect, useDegree.getStartDegree(), 360 - unuseDegree.getDiffDegree(), false, paintUnbook);
        }else{// 空闲样式打开，自己样式打开
            // The user's own bookings versus free time; the other people's bookings are left out
            // of the total. usedDegree is updated so a tap on the own-booking arc is handled.
            int mineAngle = (int)((float)(myTime/((unTime+myTime)*1.0) *100)*360/100);
            int allAngle = mineAngle - 90;
            usedDegree = new RingDegree(-90, allAngle);
            RingDegree otherDegree = new RingDegree(allAngle, 90);
            RectF rect = new RectF(0, 0, ringDiameter, ringDiameter);                // 圆弧外接矩形每开始的坐标和结束的坐标
            canvas.drawArc(rect, usedDegree.getStartDegree(), usedDegree.getDiffDegree(), false, paintUsedMine);

            canvas.drawArc(rect, otherDegree.getStartDegree(), 360 - usedDegree.getDiffDegree(), false, paintUnbook);
        }
    }

    /**
     * 空闲样式 -- 只有空闲 或者是 个人的饼状图
     * @param canvas
     */
    private void drawOneStyle(Canvas canvas){
        // Cleared on every draw, so a tap only hits slices from the latest draw. When free time is
        // shown, no slices exist and taps do nothing.
        pieDegrees = null;
        if(styleType.isEnable()){
            RectF rect = new RectF(0, 0, ringDiameter, ringDiameter);                // 圆弧外接矩形每开始的坐标和结束的坐标
            canvas.drawArc(rect, 0, 360, false, paintUnbook);// 底部环（全部弧度）
        }else{
            if(!config.isHasUsedList()) return;

            List<Integer> degrees = new ArrayList<>();
            // 被预定资源列表
            List<ResourceBean> resourceBeanList = config.getUsedResourceList();
            // 被预定时间列表
            List<String> times = config.getUsedList();
            pieBeans = new ArrayList<>();
            // 用于计算总时间数
            int time = 0;
            for (int i = 0; i < times.size(); i++) {
                ResourceBean item = resourceBeanList.get(i);
                RingDegree degree = parseDegree(times.get(i));
                // A booking is kept if it is the user's own and "me" is on, or someone else's and
                // "used" is on.
                if(styleType.isMe() && item.isMineFlag()){// 显示自己的 并且 是自己的
                    degrees.add(degree.getDiffDegree());
                    pieBeans.add(item);
                }else if(styleType.isUsed() && !item.isMineFlag()){// 显示其他人的 并且 是其他人的
                    degrees.add(degree.getDiffDegree());
                    pieBeans.add(item);
                }
            }
            if(degrees.size() > 0){
                pieDegrees = new ArrayList<>();
                for (int d : degrees) time += d;
                int totalAngle = 360;
                int curAngle = -90;
                int angle;
                float temp;
                int pos = 0;
                for (int i = 0; i < degrees.size(); i++) {
                    // Each slice is its share of the booked time shown in the pie. The last slice
                    // takes whatever is left of 360, so the pie always closes. With slices of 60 and
                    // 180, the first is 90 and the last is 270.
                    temp = (float) (degrees.get(i)/(time*1.0) *100);
                    if(i < degrees.size()-1) {
                        angle = (int) (temp * 360 / 100);
                    }else{
                        angle = totalAngle;
                    }
                    totalAngle -= angle;
                    // Colours cycle through the template. After the last colour, pos wraps to 1,
                    // so index 0 colours only the first slice.
                    paintPie.setColor(ColorTemplate.CHART_PIE_COLORS[pos]);
                    // Stores each slice's start and end as drawn, for hit-testing in
                    // dispatchClickAngle.
                    pieDegrees.add(new RingDegree(curAngle, curAngle + angle));
                    RectF rect = new RectF(0, 0, ringDiameter, ringDiameter);                // 圆弧外接矩形每开始的坐标和结束的坐标
                    canvas.drawArc(rect, curAngle, angle, false, paintPie);
                    curAngle += angle;
                    if(++pos == ColorTemplate.CHART_PIE_COLORS.length){
                        pos = 1;
                    }
                }
            }
        }
    }


    /**
     * This only redraws and does not request a new layout. The range parsed in onMeasure therefore
     * reflects the config present at measure time.
     */
    public void setData(RingConfig config, ResourceStyleType styleType){
        this.config = config;
        this.styleType = styleType;

        // 重新绘制
        invalidate();
    }

    public void setStyleType(ResourceStyleType styleType){
        this.styleType = styleType;
        // 重新绘制
        invalidate();
    }

    // 解析时间段的弧度，格式不正确时返回null
    private RingDegree parseDegree(String time){

        // Expects "HH:mm-HH:mm" and converts each end with parseTimeToDegree, so an end that fails
        // to parse becomes -1.
        if(time == null || !time.contains("-")) return null;
        RingDegree degree = new RingDegree();
        String[] times = time.split("-");
        if(times.length <= 1) return null;
        degree.setStartDegree(parseTimeToDegree(times[0]));
        degree.setEndDegree(parseTimeToDegree(times[1]));

        return degree;
    }

    // 解析时间的角度
    private int parseTimeToDegree(String time){
        // Maps minutes linearly onto 360 degrees across the range, then subtracts 90 so the range
        // starts at the top. Example with 06:00-18:00: "12:00" is 360 minutes in, divided by 2
        // minutes per degree gives 180, which becomes 90 (the bottom). The -1 returned on a bad
        // format is also a valid angle.
        if(time == null || !time.contains(":")) return -1;
        String[] times = time.split(":");
        try {
            int timeMin = NumberParser.toInt(times[0]) * 60 + NumberParser.toInt(times[1]);
            int timeDiff = timeMin - startMinute;
            return ((int) ((float) timeDiff / (float) ((endMinute - startMinute) / 360.0)))-90;
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true below makes this view receive ACTION_UP after ACTION_DOWN.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX;
                float upY;
                upX = (int) event.getX();
                upY = (int) event.getY();
                // Counts as a tap only when the finger moved less than 20 px on each axis.
                if (Math.abs(upX-downX)<20&&Math.abs(upY-downY)<20){
                    int dingrence = distanceFromCenter(upX,upY);
                    // Only the inner limit is checked, so any tap beyond the ring's inner edge
                    // counts, including taps outside the ring.
                    boolean b = dingrence > ringDiameter/2 - strokeWidth ;//点击在环上
                    if (b){
                        float angle = calcAngle(upX,upY);
                        dispatchClickAngle(angle);//点击的坐标轴计算角度 并传递
                    }
                }

                break;
        }

        return true;
    }

    private float calcAngle(float moveX, float moveY){
        // 以下是计算所转动的角度
        float angle = 0;
        // Uses the law of cosines on a triangle formed by the centre, the top edge point (centerX,
        // 0) and the tap. a equals centerY, b is the distance from the centre to the tap, and c is
        // the distance from the top point to the tap. The angle at the centre is measured
        // clockwise from 12 o'clock.
        float a = (float)Math.sqrt(Math.pow(centerX - centerX, 2) + Math.pow(0 - centerY, 2));  // 圆心和开始坐标
        float b = (float)Math.sqrt(Math.pow(moveX - centerX, 2) + Math.pow(moveY - centerY, 2)); // 开始坐标和结束坐标
        float c = (float)Math.sqrt(Math.pow(moveX - centerX, 2) + Math.pow(moveY - 0, 2));       // 圆心和结束坐标

        boolean isContain = a+b>c;

        // For a tap straight right of the centre, c² = a² + b², so the cosine is 0 and the angle
        // is 90. Taps left of the centre are mirrored into 180..360. A tap on the vertical line
        // below the centre makes a + b equal c, and is handled as 180.
        if(isContain){
            angle = (float)((Math.acos((Math.pow(a,2)+Math.pow(b,2)-Math.pow(c,2))/(float)(2*a*b))*180)/Math.PI);
            if(moveX<centerX) angle = 360 - angle;
        }else if(moveX == centerX && !(moveY < centerY)) {
            angle = 180;
        }
        return angle;
    }

    public void dispatchClickAngle(float angle){

        if(listener != null){
            // Turns the clockwise-from-top angle into a canvas angle in 0..359. A tap at three
            // o'clock (90) gives 0, and a tap at the top (0) gives 270.
            int ang = (int)(((angle - 90) % 360 + 360) % 360);
            if(styleType.getType() == ResourceChartType.NORMAL){
                // 获取被预定的时间信息
                List<ResourceBean> resourceBeanList = config.getUsedResourceList();
                List<String> times = config.getUsedList();
                if(times == null || resourceBeanList == null) return;
                List<ResourceBean> beans = new ArrayList<>();
                for (int i = 0; i < times.size(); i++) {
                    String time = times.get(i);
                    RingDegree degree = parseDegree(time);
                    if (degree == null) continue;
                    // Every booking whose span contains the angle is collected, so overlapping
                    // bookings are reported together. The raw time string is stored as the display
                    // time for the picker label.
                    if (degree.isContain(ang)) {
                        ResourceBean bean = resourceBeanList.get(i);
                        bean.setDisplayTime(time);
                        beans.add(bean);
                    }
                }
                if(beans.size() > 0) listener.onResourceSelected(beans);
            }else if(styleType.getType() == ResourceChartType.TWO){ // 二分切换样式

                // 只有点击本人预定部分才响应
                if(usedDegree.isContain(ang)) {
                    List<ResourceBean> resourceBeanList = config.getUsedResourceList();
                    List<String> times = config.getUsedList();
                    if(times == null || resourceBeanList == null) return;
                    List<ResourceBean> beans = new ArrayList<>();
                    for (int i = 0; i < resourceBeanList.size(); i++) {
                        ResourceBean item = resourceBeanList.get(i);
                        if(item.isMineFlag()) beans.add(item);
                    }
                    if(beans.size() > 0) listener.onResourceSelected(beans);
                }
            }else if(styleType.getType() == ResourceChartType.ONE) {
                // Reports only the first slice that contains the angle, using the bean at the same
                // index in pieBeans.
                for (int i = 0; pieDegrees != null && i < pieDegrees.size(); i++) {
                    if (pieDegrees.get(i).isContain(ang)) {
                        List<ResourceBean> beans = new ArrayList<>();
                        beans.add(pieBeans.get(i));
                        listener.onResourceSelected(beans);
                        break;
                    }
                }

            }

        }
    }

    /**
     * 计算点的位置和中心的距离
     */
    private int distanceFromCenter(float moveX,float moveY) {
        // Coordinates are truncated to int before the distance is computed, and the result is
        // truncated as well.
        int disX = Math.abs( this.centerX - (int) moveX );
        int disY = Math.abs( this.centerY - (int) moveY);

        return (int) Math.sqrt( Math.pow(disY, 2) + Math.pow(disX, 2) );
    }

    public void setListener(SelectListener listener){
        this.listener = listener;
    }

    public interface SelectListener{
        /**
         * Always called with a non-empty list.
         */
        void onResourceSelected(List<ResourceBean> resources);
    }
}
