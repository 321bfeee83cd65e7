/*
 * Shows one month's bill for a selected house number and lets the user step between months or pick
 * another number. The chosen number is a DataRow stored in the "config" cache directory under
 * "number", so it survives restarts. When none is saved, onCreate builds the list of numbers from
 * the login info's communities and takes the first. Every resume and every month change goes
 * through showDate, which writes the date into dateView and then requests the bill for that date,
 * community and number, or shows the empty state when there is no number. TipsDataCallback,
 * TipsItemClickListener, TimeDialogListener and TipsTextWatcher are each handed this activity.
 */
package com.torrenix.genero;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrenix.net.HttpClient;
import com.torrenix.data.CommunityResponse;
import com.torrenix.data.DataRow;
import com.torrenix.genero.adapter.TipAreaAdapter;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.time.DatePicker;
import com.torrenix.genero.time.ScreenInfo;
import com.torrenix.genero.utils.DateUtils;
import com.torrenix.genero.utils.FileUtils;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.genero.utils.LoginManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MyTips extends BaseActivity {

    private Button currentMonthButton;
    private Button preButton;
    Button nextButton;
    TextView totalTip;

    TextView tenementMoney;
    TextView carMoney;
    TextView rubbishMoney;

    TextView powerNowRate;
    TextView powerLastRate;
    TextView powerUnitRate;
    TextView powerRateMoney;

    TextView waterNowRate;
    TextView waterLastRate;
    TextView waterUnitRate;
    TextView waterRateMoney;

    TextView gasNowRate;
    TextView gasLastRate;
    TextView gasUnitRate;
    TextView gasRateMoney;

    /**
     * Month shown on screen. It is set to now in onCreate and by the current-month button, and the
     * date picker reads its year, month and day as the starting value.
     */
    Calendar calendar;
    String dateText;

    private TextView dateView;

    /**
     * Formatted date of the month the screen opened on.
     */
    String initialDate;

    private TextView emptyText;
    private LinearLayout emptyLayout;
    private RelativeLayout bottomLayout;
    private LinearLayout contentLayout;
    private DataRow currentNumber;

    /**
     * Deleting and then writing replaces the stored number file. Updating currentNumber too means
     * the next showDate uses the new number at once.
     */
    void saveCurrentNumber(DataRow ent) {
        currentNumber = ent;
        FileUtils.deleteFile(FileUtils.getCacheDir(this, "config"), "number");
        FileUtils.writeObject(ent, FileUtils.getCacheDir(this, "config"), "number");
    }

    /**
     * House numbers from every community, each a DataRow that carries its community's id under
     * "pareant_id". loadNumbers appends to this list.
     */
    ArrayList numbers = new ArrayList();

    void loadBill(String date, String id, String number) {
        CommunityResponse loginInfo = LoginManager.getInstance(this).loginInfo;
        if (loginInfo != null) {
            HttpClient httpClient = HttpClient.getInstance(this);
            // Both ids come from the selected number row in showDate. For example, a pareant_id of
            // "2" and an id of "7" give .../community_id/2/number/7/date/<date>/key/<key>.
            String url = "https://www.portal.example:8080/genero/index.php/bill/api/index/community_id/"
                    + id + "/number/" + number
                    + "/date/" + date + "/key/" + loginInfo.getKey();

            // The logged URL is cut before "/key/", which keeps the login key out of the log.
            LogUtils.logError("", "getData url = " + url.substring(0, url.lastIndexOf("/key/")));
            httpClient.get(url, this, true, new TipsDataCallback(this));
        }
    }

    private void setEmptyVisibility(int visibility) {
        emptyLayout.setVisibility(visibility);
    }

    void showEmptyState(boolean isEmpty) {

        // true shows only the empty layout; false hides it and shows the bottom and content
        // layouts.
        if(isEmpty) {
            setEmptyVisibility(View.VISIBLE);
            setBottomVisibility(View.GONE);
            setContentVisibility(View.GONE);
        } else {
            setEmptyVisibility(View.GONE);
            setBottomVisibility(View.VISIBLE);
            setContentVisibility(View.VISIBLE);
        }
    }

    void showDate(String date) {

        // Setting the text also reaches the TipsTextWatcher attached in initViews.
        dateView.setText(date);

        if (currentNumber != null) {

            loadBill(date, currentNumber.getValue("pareant_id"), currentNumber.getValue("id"));
        } else {
            // With no number to bill, the action bar holding the number button is hidden along
            // with the bill, leaving only the empty layout.
            setActionBarVisibility(View.INVISIBLE);
            setEmptyVisibility(View.VISIBLE);
            setBottomVisibility(View.GONE);
            setContentVisibility(View.GONE);
        }
    }

    private PopupWindow createNumberPopup(Context context) {
        PopupWindow pop = new PopupWindow(context);
        // Numbers are built only when the list is empty, because loadNumbers appends and would
        // otherwise add the same entries twice.
        if (numbers == null || numbers.size() <= 0) {
            loadNumbers();
        }

        View view = LayoutInflater.from(this).inflate(R.layout.pop_list_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.list);

        TipAreaAdapter adapter = new TipAreaAdapter(MyTips.this, numbers);
        listView.setAdapter(adapter);
        // The item listener receives both this activity and the popup it belongs to.
        listView.setOnItemClickListener(new TipsItemClickListener(MyTips.this, pop));

        pop.setContentView(view);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_b_at));
        pop.setWidth(getResources().getDimensionPixelSize(R.dimen.pop_width));
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it.
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);

        return pop;
    }

    private void loadCurrentNumber() {
        // Whether this finds a saved row decides in onCreate if the number list must be built.
        currentNumber = (DataRow) FileUtils.readObject(FileUtils.getCacheDir(this, "config"),
                "number");
    }

    private void setBottomVisibility(int visibility) {
        bottomLayout.setVisibility(visibility);
    }

    private void setContentVisibility(int visibility) {
        contentLayout.setVisibility(visibility);
    }

    private void initViews() {

        totalTip = (TextView) findViewById(R.id.total_tip);

        tenementMoney = (TextView) findViewById(R.id.tip_tenement_money);
        carMoney = (TextView) findViewById(R.id.tips_car_money);
        rubbishMoney = (TextView) findViewById(R.id.tips_rubbish_money);

        powerNowRate = (TextView) findViewById(R.id.tip_power_now_rate);
        powerLastRate = (TextView) findViewById(R.id.tip_power_last_rate);
        powerUnitRate = (TextView) findViewById(R.id.tip_power_unit_rate);
        powerRateMoney = (TextView) findViewById(R.id.tip_power_rate_money);

        waterLastRate = (TextView) findViewById(R.id.tip_water_last_rate);
        waterNowRate = (TextView) findViewById(R.id.tip_water_now_rate);
        waterUnitRate = (TextView) findViewById(R.id.tip_water_unit_rate);
        waterRateMoney = (TextView) findViewById(R.id.tip_water_rate_money);

        gasLastRate = (TextView) findViewById(R.id.tip_gas_last_rate);
        gasNowRate = (TextView) findViewById(R.id.tip_gas_now_rate);
        gasUnitRate = (TextView) findViewById(R.id.tip_gas_unit_rate);
        gasRateMoney = (TextView) findViewById(R.id.tip_gas_rate_money);

        currentMonthButton = (Button) findViewById(R.id.btn_current_month);
        currentMonthButton.setOnClickListener(this);

        preButton = (Button) findViewById(R.id.pre_btn);
        nextButton = (Button) findViewById(R.id.next_btn);

        dateView = (TextView) findViewById(R.id.data);
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        dateView.setOnClickListener(this);

        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        // The watcher is attached after every view is found, and each later setText on dateView
        // reaches it.
        dateView.addTextChangedListener(new TipsTextWatcher(this));
    }

    private void showNumberPopup() {
        PopupWindow pop = createNumberPopup(this);

        int[] loc = new int[2];
        getAnchorView().getLocationOnScreen(loc);
        // Anchored to the top right. The x offset is minus half the anchor's screen x, and the y
        // is the anchor's screen y plus its width. For example, an anchor at (600, 40) that is 80
        // wide gives offsets (-300, 120).
        pop.showAtLocation(getAnchorView(), Gravity.RIGHT | Gravity.TOP, -loc[0] / 2, loc[1]
                + getAnchorView().getWidth());
    }

    @Override
    public void onActionClick(int id) {
        if (id == 2) {
            showNumberPopup();
        } else {
            super.onActionClick(id);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.pre_btn:
                // Previous and next derive the new month from calendar through DateUtils and
                // reload with showDate. The current-month button resets calendar to now first.
                dateText = DateUtils.formatCalendar(DateUtils.subtractOneMonth(calendar), false);
                showDate(dateText);
                break;
            case R.id.data:
                showDatePicker();
                break;
            case R.id.next_btn:
                dateText = DateUtils.formatCalendar(DateUtils.addOneMonth(calendar), false);
                showDate(dateText);
                break;
            case R.id.btn_current_month:
                calendar = Calendar.getInstance();
                dateText = DateUtils.formatCalendar(calendar, false);
                showDate(dateText);
                break;
        }
    }

    private void loadNumbers() {
        CommunityResponse loginInfo = LoginManager.getInstance(this).loginInfo;
        ArrayList communities = loginInfo != null ? loginInfo.getCommunities() : null;

        LogUtils.logError("TAG", "getNumbers mAreaList = " + communities);

        if (communities != null && communities.size() > 0) {
            int size = communities.size();
            for (int i = 0; i < size; i++) {
                // Each community map holds its house numbers as a list of maps under "number".
                ArrayList houseNumbers = (ArrayList) ((HashMap) communities.get(i)).get("number");
                if (houseNumbers != null && houseNumbers.size() > 0) {
                    for (HashMap hashMap : (ArrayList<HashMap>) houseNumbers) {
                        // Tags each number with its community's id so that loadBill can send it as
                        // community_id.
                        hashMap.put("pareant_id", ((HashMap) communities.get(i)).get("id"));
                        // keySet and values come from the same unchanged HashMap, so the two lists
                        // line up index by index for populate.
                        ArrayList key = new ArrayList(hashMap.keySet());
                        ArrayList value = new ArrayList(hashMap.values());
                        DataRow ent = new DataRow();
                        ent.populate(key, value);
                        numbers.add(ent);
                    }
                }
            }
        }
    }

    private void showDatePicker() {

        View timepickerview = LayoutInflater.from(MyTips.this).inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(MyTips.this);
        DatePicker picker = new DatePicker(timepickerview, false);
        picker.screenHeight = screenInfo.getHeight();
        // The picker opens on calendar's year, month and day. The positive button hands the picker
        // to TimeDialogListener.
        picker.initDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        new AlertDialog.Builder(this)
                .setTitle(R.string.data_selete)
                .setView(timepickerview)
                .setPositiveButton(R.string.sure, new TimeDialogListener(this, picker))
                .setNegativeButton(R.string.cancel, null).show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_tip_layout);

        loadCurrentNumber();
        LogUtils.logError("mCurrentNumber", "mCurrentNumber------------" + currentNumber);
        String title;
        // The title is the saved number's "name", else the "name" of the first number built from
        // the login info, else the generic tips string.
        if (currentNumber != null) {
            title = currentNumber.getValue("name");

        } else {
            loadNumbers();
            if (numbers != null && numbers.size() > 0) {
                currentNumber = (DataRow) numbers.get(0);
                title = currentNumber.getValue("name");
            } else {
                title = getString(R.string.menu_my_tips);
            }
        }

        setTitleBar(title, R.drawable.arrow_back,
                -1, R.drawable.btn_tr_down, -1);

        /** current month bill*/
        calendar = Calendar.getInstance();
        // The bill date starts at the current month, and onResume then loads it through showDate.
        dateText = DateUtils.formatCalendar(calendar, false);
        initialDate = dateText;
        initViews();

        application.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, which runs after initViews has set up dateView.
        showDate(dateText);
    }
}
