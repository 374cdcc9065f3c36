/*
 * Lets the user pick the server the network client talks to; the choice is kept in shared
 * preferences under "ip", "port", "sindex" and "http". Three paths write these: tapping a preset
 * row from the list built by loadServers, typing a custom ip and port (saved with sindex "-1"), or
 * choosing https or http from the title action dialog. Each path writes the preferences first and
 * then calls ApiClient.getInstance().init(). The list and custom paths then close through
 * promptDialog.successActivity(). The stored sindex also decides which preset row loadServers
 * marks as selected.
 */
package com.sylarel.enplus.ui.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.main.adapter.ServerListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址配置页面
 */

public class SetServerActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * Filled in by the view binding, so these fields are null after unbind.
     */
    @BindView(R.id.set_server_ip_edit)
    EditText ipEdit;
    @BindView(R.id.set_server_port_edit)
    EditText portEdit;
    @BindView(R.id.set_server_sure_btn)
    Button sureBtn;
    @BindView(R.id.set_server_listview)
    ScrollListView listview;

    /**
     * Built once in initView over the same servers list, so list positions are indices into
     * servers.
     */
    private ServerListAdapter serverAdapter;

    /**
     * Each row is a map with the keys "ip", "port", "name", "sindex" and "select"; "select" holds
     * the string "true" or "false".
     */
    private List<Map<String,String>> servers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_set_server);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("设置服务器");
        // The action button opens the protocol chooser that onClick(View) handles.
        titlebar.setAction1("a00_01_yc_shez",this);
        // Must run before the adapter is created, since servers stays null until loadServers
        // assigns it.
        loadServers();
        serverAdapter = new ServerListAdapter(this, servers);
        listview.setAdapter(serverAdapter);
        listview.setOnItemClickListener(this);
        SkinHelper.applySkinToViews(sureBtn);

        // 更新ip,port
        if ("-1".equals(SharedPrefsUtil.getValue(this,"sindex","1"))){
            // Only a custom entry, marked by sindex "-1", refills the edit boxes. With no stored
            // index the default "1" fails that test, and the boxes stay empty.
            ipEdit.setText((String) SharedPrefsUtil.getValue(this,"ip",""));
            portEdit.setText((String) SharedPrefsUtil.getValue(this,"port",""));
        }

    }

    /**
     * Saves the typed address. An empty ip or port stops with a toast before anything is written,
     * so a half-entered pair never reaches the preferences.
     */
    @OnClick({R.id.set_server_sure_btn})
    public void onClick(){
        String ip = ipEdit.getText().toString();
        if ("".equals(ip)){
            showToast("请输入ip");
            return;
        }
        String port = portEdit.getText().toString();
        if ("".equals(port)){
            showToast("请输入端口");
            return;
        }
        // "-1" matches no preset sindex, so after a custom save no list row is marked selected,
        // and initView refills the boxes next time.
        SharedPrefsUtil.putValue(this,"sindex","-1");
        SharedPrefsUtil.putValue(this,"ip",ip);
        SharedPrefsUtil.putValue(this,"port",port);

        // 按新配置重新初始化网络客户端
        ApiClient.getInstance().init();

        promptDialog.successActivity();
    }

    /**
     * Handles only the title action; the save button goes through the no-argument onClick that the
     * view binding wires up.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_title_action_layout1 :
                // The options are listed as "https" then "http", so position 0 means https.
                SingleSelectDialog dialog = new SingleSelectDialog(this, "https", "http");
                dialog.show();
                dialog.setSelectListener(new SingleSelectListener() {
                    @Override
                    public void onDialogSelect(int pos) {
                        // Any position other than 0 stores "http".
                        if (pos == 0){
                            SharedPrefsUtil.putValue(SetServerActivity.this, "http", "https");
                        }else{
                            SharedPrefsUtil.putValue(SetServerActivity.this, "http", "http");
                        }
                        // 按新配置重新初始化网络客户端
                        ApiClient.getInstance().init();
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Example: tapping position 0 picks the first entry added in loadServers and stores
            // its "sindex" of "11"; its empty port string is passed on as the stored port.
            Map<String, String> server = servers.get(position);
            SharedPrefsUtil.putValue(this, "ip", StringUtils2.toSafeString(server.get("ip")));
            SharedPrefsUtil.putValue(this, "port", StringUtils2.toSafeString(server.get("port")));
            SharedPrefsUtil.putValue(this, "sindex", StringUtils2.toSafeString(server.get("sindex")));
            // 按新配置重新初始化网络客户端
            ApiClient.getInstance().init();
            promptDialog.successActivity();
            return;
    }

    private void loadServers(){
        // The stored index defaults to "3" here, and a null or empty stored value is also treated
        // as "3"; either way the row with sindex "3" is marked as selected.
        String index = (String) SharedPrefsUtil.getValue(this,"sindex","3");
        if (index == null || "".equals(index)){
            index = "3";
        }
        // Rebuilt from scratch on each call, replacing any earlier list.
        servers = new ArrayList<>();
        // 正式版
        Map<String,String> online = new HashMap<>();
        online.put("ip","server.example");
        // This entry carries an empty port.
        online.put("port","");
        online.put("name","正式环境");
        online.put("sindex","11");
        // Each row compares its own sindex with the stored index. Because the sindex values in the
        // list are distinct, at most one row gets "select" "true", and none does when the stored
        // value is "-1" or matches no row.
        if ("11".equals(index)) {
            online.put("select", "true");
        }else{
            online.put("select", "false");
        }
        servers.add(online);

        // 27测试
        Map<String,String> server1 = new HashMap<>();
        server1.put("ip","203.0.113.10");
        server1.put("port","9443");
        server1.put("name","27测试(外网)");
        server1.put("sindex","1");
        if ("1".equals(index)) {
            server1.put("select", "true");
        }else{
            server1.put("select", "false");
        }

        // 32生产
        Map<String,String> server2 = new HashMap<>();
        server2.put("ip","203.0.113.10");
        server2.put("port","9443");
        server2.put("name","32准生产(外网)");
        if ("2".equals(index)) {
            server2.put("select", "true");
        }else{
            server2.put("select", "false");
        }
        server2.put("sindex","2");

        // 27测试
        Map<String,String> server3 = new HashMap<>();
        server3.put("ip","192.168.1.27");
        server3.put("port","9443");
        server3.put("name","27测试");
        if ("3".equals(index)) {
            server3.put("select", "true");
        }else{
            server3.put("select", "false");
        }
        server3.put("sindex","3");
        servers.add(server3);

        // 24生产
        Map<String,String> server4 = new HashMap<>();
        server4.put("ip","192.168.1.24");
        server4.put("port","9443");
        server4.put("name","24准生产");
        if ("4".equals(index)) {
            server4.put("select", "true");
        }else{
            server4.put("select", "false");
        }
        server4.put("sindex","4");
        servers.add(server4);

        // 23开发
        Map<String,String> server5 = new HashMap<>();
        server5.put("ip","192.168.1.23");
        server5.put("port","9443");
        server5.put("name","23开发");
        // sindex values do not follow list order; this row uses "12" and the next uses "5", so a
        // row's sindex says nothing about its position in servers.
        if ("12".equals(index)) {
            server5.put("select", "true");
        }else{
            server5.put("select", "false");
        }
        server5.put("sindex","12");
        servers.add(server5);

        Map<String,String> server6 = new HashMap<>();
        server6.put("ip","192.168.1.38");
        server6.put("port","9443");
        server6.put("name","王明服务器");
        if ("5".equals(index)) {
            server6.put("select", "true");
        }else{
            server6.put("select", "false");
        }
        server6.put("sindex","5");
        servers.add(server6);

        Map<String,String> server7 = new HashMap<>();
        server7.put("ip","192.168.1.155");
        server7.put("port","9080");
        server7.put("name","李华服务器");
        if ("7".equals(index)) {
            server7.put("select", "true");
        }else{
            server7.put("select", "false");
        }
        server7.put("sindex","7");
        servers.add(server7);

        Map<String,String> server8 = new HashMap<>();
        server8.put("ip","192.168.1.211");
        server8.put("port","9080");
        server8.put("name","赵强服务器");
        if ("10".equals(index)) {
            server8.put("select", "true");
        }else{
            server8.put("select", "false");
        }
        server8.put("sindex","10");
        servers.add(server8);

        Map<String,String> server9 = new HashMap<>();
        server9.put("ip","192.168.1.59");

        server9.put("port","9443");
        server9.put("name","陈静服务器");
        if ("13".equals(index)) {
            server9.put("select", "true");
        }else{
            server9.put("select", "false");
        }
        server9.put("sindex","13");
        servers.add(server9);

        Map<String,String> server10 = new HashMap<>();
        server10.put("ip","192.168.1.215");
        server10.put("port","9080");
        server10.put("name","周杰服务器");
        if ("14".equals(index)) {
            server10.put("select", "true");
        }else{
            server10.put("select", "false");
        }
        server10.put("sindex","14");
        servers.add(server10);

        Map<String,String> server11 = new HashMap<>();
        server11.put("ip","192.168.1.193");
        server11.put("port","9080");
        server11.put("name","吴敏服务器");
        if ("15".equals(index)) {
            server11.put("select", "true");
        }else{
            server11.put("select", "false");
        }
        server11.put("sindex","15");
        servers.add(server11);


        Map<String,String> server12 = new HashMap<>();
        server12.put("ip","192.168.1.63");
        server12.put("port","9443");
        server12.put("name","郑洁服务器");
        if ("16".equals(index)) {
            server12.put("select", "true");
        }else{
            server12.put("select", "false");
        }
        server12.put("sindex","16");
        servers.add(server12);

        Map<String,String> server13 = new HashMap<>();
        server13.put("ip","192.168.1.58");
        server13.put("port","9080");
        server13.put("name","孙磊服务器");
        if ("17".equals(index)) {
            server13.put("select", "true");
        }else{
            server13.put("select", "false");
        }
        server13.put("sindex","17");
        servers.add(server13);

    }


}
