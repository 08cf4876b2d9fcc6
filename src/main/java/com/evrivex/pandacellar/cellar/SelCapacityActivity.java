/*
 * Lets the user pick one or more wine capacities from a list fetched from the server, then returns
 * the choice to the calling screen. init sets up the toolbar and starts the request. success
 * parses the reply, adds two extra entries at the front and preselects entries from the "capacity"
 * extra. successLogic then binds that shared list to the adapter. Confirming reads the selection
 * back from the adapter and returns comma-joined capacity texts and values with result code 1000.
 */
package com.evrivex.pandacellar.cellar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.adapter.capacityAdapter;
import com.evrivex.pandacellar.bean.capacitybean;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.util.newlog.ZLogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hooutil.view.activity.BCallbackAct;

import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

/**
 * 选择容量
 */
public class SelCapacityActivity extends BCallbackAct {
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.tv_toolbar_right)
    private TextView mTvToolBarRight;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.allListView)
    private ListView mAllListView;
    /**
     * Shared between the parse callback, the preselection step, the adapter and the confirm
     * handler; index 0 is the "全部" entry and index 1 the "未知" entry.
     */
    private List<capacitybean> list;
    private capacityAdapter capacityAdapter;
    /**
     * Selection outcome for the confirm handler: 0 means nothing selected, -1 means "全部", and a
     * positive value counts the selected entries.
     */
    private int flag = 0;
    /**
     * Capacity string passed in by the caller, either "全部" or comma-separated capacity texts.
     */
    String tmp;
    private List<capacitybean> sellist;
    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sel_capacity);
        ViewUtils.inject(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ZLogUtil.debug("屏幕切换", "调用");
    }


    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, Color.TRANSPARENT, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();
        mTvTitle.setText("藏酒容量");
        mTvToolBarRight.setText("确定");
        getcapa();


    }

    /**
     * Must run after list is filled, because it only marks entries in place.
     */
    private void initdata()
    {
        if(getIntent()!=null)
        {
            tmp=getIntent().getStringExtra("capacity");
        }
        // With no passed value, every entry starts selected. An entry is marked when its capacity
        // text equals one of the comma-separated values in the passed string.
        if(tmp!=null)
        {
            if(tmp.equals("全部"))
            {
                for(int i=0;i<list.size();i++)
                {
                    list.get(i).setIssel(true);
                }

            }
            else
            {
                for(int i=0;i<list.size();i++)
                {
                    capacitybean tt=list.get(i);

                    // Matching is exact string equality, so a passed value with extra spaces such
                    // as " 750" would not mark the entry "750".
                    if(Arrays.asList(tmp.split(",")).contains(tt.getCapacity()))

                    {
                        list.get(i).setIssel(true);
                    }

                }
            }


        }
        else
        {
            for(int i=0;i<list.size();i++)
            {
                list.get(i).setIssel(true);
            }

        }

    }


    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }


    @Override
    public void onClick(View v) {
        // Tags 1 and 2 are the ids paired with the back button and the confirm text in
        // setTagAndListener.
        int id = (int) v.getTag();
        switch (id) {
            case 1:
                onBackPressed();
                break;
            case 2:

                flag=0;
                sellist=capacityAdapter!=null?capacityAdapter.getList():null;
                StringBuffer ssb = new StringBuffer(0);
                StringBuffer ssb2 = new StringBuffer(0);
                if(sellist!=null)
                {
                    // Index 0 holds the "全部" entry, so a selected "全部" wins over any other
                    // selections.
                    if(list.get(0).issel())
                    {
                        ssb.append("全部");
                        flag=-1;
                    }
                    else
                    {
                        // Starts at 1 to skip the "全部" entry; "未知" at index 1 is included.
                        for(int i=1;i<sellist.size();i++) {
                            if(sellist.get(i).issel())
                            {
                                flag++;
                                ssb.append(sellist.get(i).getCapacity());
                                ssb.append(",");
                                if(sellist.get(i).getCapacity().equals("未知"))
                                {
                                    // "未知" always reports the value 0 instead of reading it from
                                    // the entry.
                                    ssb2.append("0,");
                                }
                                else
                                {
                                    ssb2.append(sellist.get(i).getValue());
                                    ssb2.append(",");
                                }
                            }
                        }
                    }

                    // With nothing selected the screen stays open and only shows a toast.
                    if(flag==0)
                    {
                        ToastUtil.showShort("请至少选择一个容量");
                    }
                    else if(flag==-1)
                    {
                        Intent data = new Intent();
                        data.putExtra("result_ml", ssb.toString());
                        // An empty value list stands for every capacity.
                        data.putExtra("result_mlid", "");
                        setResult(1000, data);
                        finish();
                    }
                    else
                    {
                        Intent data = new Intent();
                        // Drops the trailing comma; for example, entries with capacities "500" and
                        // "750" and values "2" and "3" give result_ml "500,750" and result_mlid
                        // "2,3".
                        data.putExtra("result_ml", ssb.toString().substring(0, ssb.toString().length() - 1));
                        data.putExtra("result_mlid", ssb2.toString().substring(0, ssb2.toString().length() - 1));
                        setResult(1000, data);
                        finish();
                    }
                }

                break;
        }
    }

    @Override
    public void setTagAndListener() {
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mTvToolBarRight, 2));
    }


    @Override
    public void onBackPressed() {
        // The slide transition is set after the base call so it replaces the default close
        // animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }



    public void getcapa()
    {
        OkHttpClient client;
        // The request body comes from the session form builder with no extra fields added here.
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer sb = new StringBuffer();
        sb.append("https://www.wine-service.example/wine/v3/").append("capacity.php");
        FormBody formBody = builder.build();
        // Reuses the app-wide client when one exists so requests share its configuration.
        if (App.client != null)
        {
            client = App.client;
        } else {
            client = OkHttpUtils.getOkHttpClientInstance(App.getContext());
        }
        submit(client, formBody, sb.toString());

    }
    @Override
    public void successLogic(Object object) {
        // Builds the adapter from list, so it expects success to have filled list already; the
        // adapter's list is what the confirm handler reads back.
        capacityAdapter =new capacityAdapter(SelCapacityActivity.this,list);
        mAllListView.setAdapter(capacityAdapter);
    }
    @Override
    public void success(JsonElement data) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        // Gson builds a mutable ArrayList for a List type, which the inserts below rely on.
        list = gson.fromJson(data, new TypeToken<List<capacitybean>>() {}.getType());
        capacitybean a= new capacitybean();
        a.setCapacity("未知");
        a.setValue("0");
        // Inserting "未知" first and then "全部" at index 0 leaves "全部" at 0 and "未知" at 1, the
        // positions the confirm handler depends on.
        list.add(0,a);
        capacitybean b= new capacitybean();
        b.setCapacity("全部");
        b.setValue("");
        list.add(0,b);

        initdata();
    }

    @Override
    public void fail() {
    }

    @Override
    public void logic() {
        App.logic(SelCapacityActivity.this);
    }

}
