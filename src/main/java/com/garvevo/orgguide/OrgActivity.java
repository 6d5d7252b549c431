/*
 * Hosts the hospital guide screen. onCreate inflates the layout, builds InitActivity to fill the
 * views, then builds EventActivity. Click, item, tab, focus and key callbacks are all forwarded to
 * EventActivity. The activity passes its own lifecycle to the map view.
 */
package com.garvevo.orgguide;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;
import com.baidu.mapapi.map.MapView;

/**
 * Acts as the single listener object that InitActivity attaches to the views; every callback
 * interface implemented here only forwards the event.
 */
public class OrgActivity extends FontBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        TabHost.OnTabChangeListener, View.OnFocusChangeListener {

    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static OrgActivity instance = null;

    /**
     * 自动补全适配器
     */
    private ArrayAdapter<String> sugAdapter = null;
    /**
     * 初始化功能对象
     */
    public InitActivity m_initactivity = null;
    /**
     * 事件功能对象
     */
    public EventActivity m_eventactivity = null;

    /**
     * mapview的控制对象
     */
    private MapView mMapView = null;

    /**
     * 查看地图详情按钮
     */
    private ImageView mapOpen = null;
    /**
     * 关闭详情按钮
     */
    private TextView mapClose = null;

    private RelativeLayout mapLayout = null;


    /**
     * 重载的函数onCreate
     *
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitActivity is built, because its constructor looks up
        // all views by id at once.
        setContentView(R.layout.org);
        m_initactivity = new InitActivity(this);
        m_eventactivity = new EventActivity(this);
        instance = this;
        // Registers this activity with the ExitApplication singleton.
        ExitApplication.getInstance().addActivity(this);
        mMapView = (MapView) findViewById(R.id.org_bmapView);
    }

    @Override
    protected void onPause() {
        // The map view is paused before the superclass and resumed before it in onResume;
        // onDestroy likewise releases the map first.
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 当该Activity重新回到前台时被触发，需要调用MapView.onResume
     */
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void go(Class des) {
        super.go(des);
    }

    /**
     * 保存状态，需要调用MapView.onSaveInstanceState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state in the same bundle after the superclass has
        // written its state.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * onClick时间监听器
     *
     * @param view 发生点击事件的view
     */
    @Override
    public void onClick(View view) {
        m_eventactivity.onClick(view);
    }

    /**
     * 事件列表选项事件监听器
     *
     * @param parent   发生事件的parent
     * @param view     该事件所在view
     * @param position 选择item索引
     * @param id       item对应的id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        m_eventactivity.onItemClick(parent, view, position, id);

    }

    /**
     * tabhost转换时改变背景色事件监听器
     *
     * @param tabId tabhos标示
     */

    @Override
    public void onTabChanged(String tabId) {
        m_eventactivity.onTabChanged(tabId);
    }

    /**
     * 焦点改变事件监听器
     *
     * @param view     焦点改变时触发的view
     * @param hasFocus 获得焦点时为true,失去焦点时为false
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        m_eventactivity.onFocusChange(view, hasFocus);
    }

    /**
     * 自定义返回功能
     *
     * @param keyCode keyCode值
     * @param event   KeyEvent
     * @return 是否自定义返回处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The return value comes wholly from EventActivity, and super.onKeyDown is not called
        // here. Any key the default handling should still see must be handled there.
        return m_eventactivity.onKeyDown(keyCode, event);
    }

    /**
     * 初始化MapView
     */
    private void initMapView() {
        // Turns on long presses for the map view.
        mMapView.setLongClickable(true);

    }

}
