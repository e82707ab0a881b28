/*
 * Shows up to five weeks of dates as swipeable week pages above a list of morning, afternoon and
 * evening time slots. The user can either open and close slots on the server, or pick open slots
 * for booking. Construction builds the dates and pages and highlights today. Selecting a day
 * stores it in selectDate and asks the OnOrderTimeHelper to load that day; the helper is expected
 * to hand the result back through setOrderTime. setOrderTime renders each period as a grid whose
 * look and click action depend on the mode passed in, and picks made in booking mode stay on the
 * slot objects until getSelectedData collects them.
 */
package cn.melvirio.ggft.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.adapter.ZmViewAdapter;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.OrderDayTime;
import cn.melvirio.ggft.bean.OrderTime;
import cn.melvirio.ggft.bean.OrderWeekDay;
import cn.melvirio.ggft.dialog.TimeMangerTchDialog;
import cn.melvirio.ggft.net.API;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Clicking a slot in management mode casts the context to IBaseView, so the hosting context must
 * implement it.
 */
public class OrderTimeView extends RelativeLayout {

    private ViewPager viewPager;
    private ListView lv_time;
    /**
     * The date cell last highlighted. A new selection clears it before highlighting the new cell,
     * so only one cell looks selected at a time.
     */
    private TextView lastTv;
    /**
     * Optional. When null, a day change only hides the slot list, and slot clicks skip the
     * onClickTime notice.
     */
    private OnOrderTimeHelper onOrderTimeHelper;

    /**
     * The day whose slots are shown. It is set on every selection and supplies the date part of
     * start_time and end_time in requests.
     */
    private OrderWeekDay selectDate;
    /**
     * The slot most recently clicked, in any mode. The management-mode requests read its start and
     * end times.
     */
    private OrderDayTime selectTime;

    /**
     * Replaced by R.array.week in init. The list starts on Sunday, so index DAY_OF_WEEK - 1 gives
     * a day's label.
     */
    private String[] weekday = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Indexed by period: 0 morning, 1 afternoon, 2 evening, which is the order setOrderTime adds
     * the lists to dataList. day_time is applied as a hint.
     */
    private int[] day_type = {R.string.order_teacher_morning, R.string.order_teacher_afternoon, R.string.order_teacher_evening};
    private String[] day_time = {"08:00 - 12:00", "12:00 - 18:00", "18:00 - 23:00"};

    /**
     * All dates shown, in page order: the current week followed by 28 more days. The cell on page
     * p at column c is entry p * 7 + c.
     */
    private List<OrderWeekDay> list;
    /**
     * The three period lists from the last setOrderTime call, kept so getSelectedData can scan
     * them. It is null until setOrderTime first receives data.
     */
    private List<List<OrderDayTime>> dataList;

    /**
     * Flat index into list across all pages. Today's offset from the locale's first day of the week
     * is 0 to 6, so it always falls on the first page.
     */
    private int selectIndex;// 默认选中当天

    public OrderTimeView(Context context) {
        super(context);
        init(context, null);
    }

    public OrderTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OrderTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * If the week-name resource is missing, this returns before inflating. The view is then left
     * empty, with viewPager, lv_time and list all null.
     */
    private void init(Context context, AttributeSet attrs) {
        Resources res = getResources();
        if (res != null) {
            try {
                weekday = res.getStringArray(R.array.week);
            } catch (Resources.NotFoundException e) {
                return;
            }
            View.inflate(context, R.layout.layout_order_time_view, this);
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            lv_time = (ListView) findViewById(R.id.lv_time);
            // Must run after findViewById, because it sets the pager adapter and, by highlighting
            // today, hides lv_time.
            setCalendarDate();
        }
    }

    private void setCalendarDate() {
        Calendar today = Calendar.getInstance();
        // Example: with Monday first (2) and today Sunday (1), (1 - 2 + 7) % 7 = 6, the last cell
        // of the first page. The + 7 keeps the result non-negative.
        selectIndex = (today.get(Calendar.DAY_OF_WEEK) - today.getFirstDayOfWeek() + 7) % 7;
        list = getWeekDay();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Extends from the last day of the current week. On a parse error the list keeps only
            // the first seven days, and only one page is built.
            Date d = sdf.parse(list.get(list.size() - 1).time);
            for (int i = 0; i < 28; i++) {
                list.add(getDateAfter(d, i + 1));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (list == null || list.size() <= 0) {
            return;
        }
        // The index arithmetic below, index1 * 7 + index2, assumes each group holds seven dates.
        List<List<OrderWeekDay>> datas = AtyUtils.splitList(list, 7);
        List<View> viewList = new ArrayList<View>();
        for (int i = 0; i < datas.size(); i++) {
            final int index1 = i;
            List<OrderWeekDay> dataList = datas.get(i);
            View view = View.inflate(getContext(), R.layout.item_order_week_day, null);
            LinearLayout ll_week = (LinearLayout) view.findViewById(R.id.ll_week);
            LinearLayout ll_day = (LinearLayout) view.findViewById(R.id.ll_day);

            // 星期
            ll_week.removeAllViews();
            for (int j = 0; j < weekday.length; j++) {
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                // Rotates the labels to start at the locale's first day. Example: with Monday
                // first (2), j = 0 gives index 1, and j = 6 gives (6 + 1) % 7 = 0, so Sunday's
                // label ends the row.
                tv.setText(weekday[(j + today.getFirstDayOfWeek() - 1) % weekday.length]);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1, 1);
                ll_week.addView(tv, params);
            }
            // 日期
            ll_day.removeAllViews();
            for (int j = 0; j < dataList.size(); j++) {
                final int index2 = j;
                final TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setText(dataList.get(j).day);
                // Highlighting today's cell here also runs getOrderTime during construction. That
                // sets selectDate and hides lv_time before any helper is attached.
                setTextViewSelected(tv, selectIndex == index1 * 7 + index2);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the cell that is already selected does nothing, so no reload is
                        // requested.
                        if (selectIndex != index1 * 7 + index2) {
                            // selectIndex must change before the new cell is highlighted, because
                            // highlighting calls getOrderTime, which reads list at selectIndex.
                            selectIndex = index1 * 7 + index2;
                            // The old cell is cleared first because highlighting tv overwrites
                            // lastTv.
                            setTextViewSelected(lastTv, false);
                            setTextViewSelected(tv, true);
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1, 1);
                ll_day.addView(tv, params);
            }
            viewList.add(view);
        }
        // Pages are built once here. Swiping only changes the visible page and never changes the
        // selection.
        ZmViewAdapter adapter = new ZmViewAdapter(viewList);
        viewPager.setAdapter(adapter);
    }

    /** 设置日期选中或不选中，true 选中，false 不选中 */
    public void setTextViewSelected(TextView tv, boolean isSelected) {
        // A null view is ignored. Highlighting records tv as lastTv and reloads slots for the day
        // at selectIndex, so callers must set selectIndex first. Un-highlighting changes only
        // colours.
        if (tv != null) {
            if (isSelected) {
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                tv.setBackgroundResource(R.drawable.calendar_date_blue);
                lastTv = tv;
                getOrderTime();
            } else {
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLighterGray));
                tv.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /** 获取订单时间 */
    private void getOrderTime() {
        // Hides the slot list until setOrderTime supplies the new day's data, so the previous
        // day's slots never show under a new date.
        lv_time.setVisibility(View.GONE);
        selectDate = list.get(selectIndex);
        if (onOrderTimeHelper != null) {
            onOrderTimeHelper.getOrderTime(selectDate);
        }
    }

    /** 获取选中的日程 */
    public List<OrderDayTime> getSelectedData() {
        // Returns a new list on each call. It is empty when no slots are loaded or none are
        // picked; within this class only booking-mode clicks set isSelected.
        List<OrderDayTime> list = new ArrayList<OrderDayTime>();
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                List<OrderDayTime> datas = dataList.get(i);
                // A null period list is skipped.
                for (int j = 0; datas != null && j < datas.size(); j++) {
                    OrderDayTime data = datas.get(j);
                    if (data.isSelected) {
                        list.add(data);
                    }
                }
            }
            return list;
        } else {
            return list;
        }
    }

    /** 显示订单时间 */
    public void setOrderTime(final int type, OrderTime data) {
        // Null data leaves everything as it was, including a slot list hidden by the last day
        // change.
        if (data != null) {
            // Fixed order of morning, afternoon, evening, so the row index also indexes day_type
            // and day_time.
            dataList = new ArrayList<List<OrderDayTime>>();
            dataList.add(data.morning);
            dataList.add(data.afternoon);
            dataList.add(data.evening);
            lv_time.setAdapter(new ZmAdapter<List<OrderDayTime>>(getContext(), dataList, R.layout.item_order_day) {

                @Override
                public void init(ZmHolder zmHolder, List<OrderDayTime> item, int index) {
                    TextView tv_day_type = (TextView) zmHolder.getView(R.id.tv_day_type);
                    TextView tv_day_time = (TextView) zmHolder.getView(R.id.tv_day_time);
                    GridView gv_day_time = (GridView) zmHolder.getView(R.id.gv_day_time);
                    // For a period with no slots the grid stays hidden, and only the label and
                    // hint show.
                    gv_day_time.setVisibility(View.GONE);

                    tv_day_type.setText(day_type[index]);
                    tv_day_time.setHint(day_time[index]);

                    if (item == null || item.size() <= 0) {
                        return;
                    }
                    gv_day_time.setAdapter(new ZmAdapter<OrderDayTime>(mContext, item, R.layout.item_order_day_time) {

                        @Override
                        public void init(final ZmHolder holder, final OrderDayTime time, int position) {
                            RelativeLayout rl_time = (RelativeLayout) holder.getView(R.id.rl_time);
                            TextView tv_time_start = (TextView) holder.getView(R.id.tv_time_start);
                            TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                            TextView tv_time_end = (TextView) holder.getView(R.id.tv_time_end);
                            ImageView iv_you_yue = (ImageView) holder.getView(R.id.iv_you_yue);

                            tv_time_start.setText(time.start_time);
                            tv_time_end.setText(time.end_time);
                            // Management mode: booked slots are grey with the booked badge, open
                            // slots use the theme colour, and closed slots are white with a
                            // border.
                            if (type == 1) { // 时间管理
                                if (TextUtils.equals(time.is_ordered, "1")) { // 已预约
                                    rl_time.setBackgroundResource(R.drawable.shape_gradient_cbcbcb_bg_0dp);
                                    tv_time_start.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                    tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                    tv_time_end.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                    iv_you_yue.setVisibility(View.VISIBLE);
                                } else if (TextUtils.equals(time.is_opened, "1")) { // 已显示
                                    rl_time.setBackgroundResource(R.drawable.shape_gradient_theme_bg_0dp);
                                    tv_time_start.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                    tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                    tv_time_end.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                    iv_you_yue.setVisibility(View.INVISIBLE);
                                } else {// 未显示
                                    rl_time.setBackgroundResource(R.drawable.shape_solid_white_0dp_stroke_divider);
                                    tv_time_start.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray));
                                    tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray));
                                    tv_time_end.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray));
                                    iv_you_yue.setVisibility(View.INVISIBLE);
                                }
                            } else if (type == 2) { // 去预约
                                if (TextUtils.equals(time.is_ordered, "1")) { // 已预约
                                    rl_time.setBackgroundResource(R.drawable.shape_gradient_cbcbcb_bg_0dp);
                                    tv_time_start.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                    tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                    tv_time_end.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                    iv_you_yue.setVisibility(View.VISIBLE);
                                } else if (TextUtils.equals(time.is_opened, "1")) { // 已显示
                                    if (time.isSelected) { // 选中状态
                                        rl_time.setBackgroundResource(R.drawable.shape_gradient_theme_bg_0dp);
                                        tv_time_start.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                        tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                        tv_time_end.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                        iv_you_yue.setVisibility(View.INVISIBLE);
                                    } else {// 不选中状态
                                        rl_time.setBackgroundResource(R.drawable.shape_solid_white_0dp_stroke_divider);
                                        tv_time_start.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray));
                                        tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray));
                                        tv_time_end.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray));
                                        iv_you_yue.setVisibility(View.INVISIBLE);
                                    }
                                } else { // 未显示
                                    rl_time.setBackgroundResource(R.drawable.shape_gradient_cbcbcb_bg_0dp);
                                    tv_time_start.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                    tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                    tv_time_end.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                    iv_you_yue.setVisibility(View.INVISIBLE);
                                }
                            }
                            rl_time.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Recorded on every click in every mode, including clicks on
                                    // booked slots.
                                    selectTime = time;
                                    if (type == 1) { // 时间管理
                                        if (!TextUtils.equals(time.is_ordered, "1")) { // 未预约
                                            if (TextUtils.equals(time.is_opened, "1")) { // 已显示
                                                // Closing an open slot first asks for confirmation.
                                                // The helper below is told as soon as the dialog is
                                                // shown, not after the user confirms.
                                                new DefaultHintDialog(mContext).showHintDialog2(mContext.getString(R.string.time_manger_cancel), new ConfirmHintDialogListener() {
                                                    @Override
                                                    public void clickConfirmButton() {
                                                        IBaseView mView = (IBaseView) mContext;
                                                        Map<String, String> params = API.getParams("id", API.getUserId());
                                                        params.put("is_opened", "0");
                                                        // selectDate and selectTime are read when confirm is
                                                        // pressed. Each value is the yyyy-MM-dd date, a
                                                        // space, then the slot's time string.
                                                        params.put("start_time", selectDate.time + " " + selectTime.start_time);
                                                        params.put("end_time", selectDate.time + " " + selectTime.end_time);
                                                        params.put("type", time.type);

                                                        ZmStringRequest request = new ZmStringRequest("http://app.example/app/teacherCommon/setTimesManage", params, new VolleySuccessListener(mView, "设置时间管理", 3) {

                                                            @Override
                                                            public void onSuccessResponse(String response) {
                                                                // Local state changes only after the server reports
                                                                // success, and the redraw goes through this period's
                                                                // grid adapter.
                                                                time.is_opened = "0";
                                                                notifyDataSetChanged();
                                                            }
                                                        }, new VolleyErrorListener(mView, "设置时间管理"));
                                                        ZmVolley.request(request, mView.getRequestTag());
                                                    }
                                                });
                                                if (onOrderTimeHelper != null) {
                                                    onOrderTimeHelper.onClickTime(2, selectDate, selectTime, holder);
                                                }
                                            } else { // 未显示
                                                // Opening a closed slot shows a dialog to choose its
                                                // type. The callback expects obj[0] to be an
                                                // Integer.
                                                dialogTime = new TimeMangerTchDialog(mContext, new OnCallbackListener() {
                                                    @Override
                                                    public void onCallback(int type, Object... obj) {
                                                        int selectType = (Integer) obj[0];
                                                        IBaseView mView = (IBaseView) mContext;
                                                        Map<String, String> params = API.getParams("id", API.getUserId());
                                                        params.put("is_opened", "1");
                                                        params.put("start_time", selectDate.time + " " + selectTime.start_time);
                                                        params.put("end_time", selectDate.time + " " + selectTime.end_time);
                                                        params.put("type", selectType + "");

                                                        ZmStringRequest request = new ZmStringRequest("http://app.example/app/teacherCommon/setTimesManage", params, new VolleySuccessListener(mView, "设置时间管理", 3) {

                                                            @Override
                                                            public void onSuccessResponse(String response) {
                                                                time.is_opened = "1";
                                                                // Keep the rule just set, which closing this slot sends back as its type
                                                                time.type = selectType + "";
                                                                notifyDataSetChanged();
                                                            }
                                                        }, new VolleyErrorListener(mView, "设置时间管理"));
                                                        ZmVolley.request(request, mView.getRequestTag());
                                                    }
                                                });
                                                // Passes the selected day's week and month-day to
                                                // the dialog before showing it.
                                                dialogTime.setWeekAndShowDialog(selectDate.getWeek(), selectDate.getMonthDay());
                                                if (onOrderTimeHelper != null) {
                                                    onOrderTimeHelper.onClickTime(1, selectDate, selectTime, holder);
                                                }
                                            }
                                        }
                                    } else if (type == 2) { // 去预约
                                        if (!TextUtils.equals(time.is_ordered, "1")) { // 未预约
                                            if (TextUtils.equals(time.is_opened, "1")) { // 已显示
                                                // Toggles the pick, so the redraw flips the slot
                                                // between theme and white styling.
                                                time.isSelected = time.isSelected ? false : true;
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                    gv_day_time.setVisibility(View.VISIBLE);
                }
            });
            lv_time.setVisibility(View.VISIBLE);
        }
    }

    /** 获取当前周的星期和日期 */
    private List<OrderWeekDay> getWeekDay() {
        List<OrderWeekDay> list = new ArrayList<OrderWeekDay>();
        Calendar calendar = Calendar.getInstance();
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            // Steps DAY_OF_WEEK from the locale's first day through seven consecutive values on
            // the same Calendar. Each entry keeps a yyyy-MM-dd key for requests and the bare day
            // of month for the cell label.
            calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek + i);
            OrderWeekDay weekDay = new OrderWeekDay();
            weekDay.time = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
            weekDay.day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            list.add(weekDay);
        }
        return list;
    }

    /**
     * Returns the date that is the given number of days after d. Calendar is lenient by default,
     * so an overflowing day of month rolls into the next month: from the 30th of a 30-day month,
     * adding 1 gives 31, which becomes the 1st of the next month.
     */
    private OrderWeekDay getDateAfter(Date d, int day) {
        OrderWeekDay weekDay = new OrderWeekDay();
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) + day);
        weekDay.time = new SimpleDateFormat("yyyy-MM-dd").format(now.getTime());
        weekDay.day = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
        return weekDay;
    }

    /**
     * Attaching the helper at once asks it for the selected day, so the first day loads without a
     * click. It relies on init having built list and lv_time.
     */
    public void setOnOrderTimeHelper(OnOrderTimeHelper onOrderTimeHelper) {
        this.onOrderTimeHelper = onOrderTimeHelper;
        getOrderTime();
    }

    /**
     * getOrderTime asks for a day's slots, which are to come back through setOrderTime.
     * onClickTime reports management-mode clicks: type 1 when opening a closed slot and 2 when
     * closing an open one.
     */
    public interface OnOrderTimeHelper {
        void getOrderTime(OrderWeekDay selectDate);

        void onClickTime(int type, OrderWeekDay selectDate, OrderDayTime selectTime, ZmHolder holder);
    }

    /**
     * The slot-type dialog most recently shown for opening a slot; each such click replaces it.
     */
    private TimeMangerTchDialog dialogTime;
}
