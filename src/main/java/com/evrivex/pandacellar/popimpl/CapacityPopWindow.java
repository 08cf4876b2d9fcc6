/*
 * Shows a bottom-sheet style wheel picker of wine bottle capacities and reports the confirmed
 * choice to an OnSuccessClicklistener along with the TextView it was opened for. The constructor
 * puts a "未知" entry at the front of the supplied list, mirrors the names into capacityNames for
 * the wheel adapter, and starts on index 4. The wheel listener and setpos both write selected and
 * selectedPosition, which onClick hands to the listener on confirm. loadCapacities fetches the
 * list over OkHttp on a background thread and hands off through the main-looper handler, which
 * rebuilds the names and the wheel adapter on the UI thread.
 */
package com.evrivex.pandacellar.popimpl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.capacitybean;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.util.newlog.ZLogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import hoo.android.hooutil.model.StatusBean;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.JsonUtil;
import hoo.android.hpickerview.adapter.ArrayWheelAdapter;
import hoo.android.hpickerview.adapter.WheelAdapter;
import hoo.android.hpickerview.lib.WheelView;
import hoo.android.hpickerview.listener.OnItemSelectedListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CapacityPopWindow extends PopupWindow implements View.OnClickListener {
    private TextView title;
    private Button cal;
    private Button ok;
    private WheelView capa;
    private Context context;
    private TextView targetText;
    private List<capacitybean> list;
    /**
     * Fixed unit labels read only by the adapter that init installs; that adapter does not use
     * list, so list indexes do not line up with it.
     */
    private String[] capacityUnits = {"375mL", "500mL", "700mL", "750mL", "1.5L", "3L", "5L", "6L", "9L", "12L", "18L"};
    View view;
    private OnSuccessClicklistener clicklistener;
    private List<String> capacityNames;
    /**
     * Set from the initial wheel item, by setpos and by the selection listener, so confirm always
     * matches the item the wheel shows.
     */
    private  capacitybean selected;
    /**
     * Wheel index of the current choice, passed to the listener on confirm; it is 0 both for the
     * "未知" entry and when the wheel reports -1.
     */
    private int selectedPosition=0;
    /**
     * Starting wheel index; after "未知" is inserted at 0, index 4 is the fourth entry of the
     * caller's list, so that list needs at least four items or list.get(4) throws.
     */
    private int chushihua=4;

    public CapacityPopWindow(Context context, List<capacitybean> list, TextView targetText, OnSuccessClicklistener listener) {
        this.targetText = targetText;
        this.list = list;
        this.context = context;
        this.clicklistener = listener;
        capacityNames = new ArrayList<>();
        view = LayoutInflater.from(context).inflate(R.layout.capapopview, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.myPopAnimationTop);

        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        title = (TextView) view.findViewById(R.id.tvTitle);
        title.setText("选择容量");
        cal = (Button) view.findViewById(R.id.btnCancel);
        cal.setOnClickListener(this);
        ok = (Button) view.findViewById(R.id.btnSubmit);
        ok.setOnClickListener(this);
        // With a null list nothing below runs, so capa stays unassigned and setpos would fail
        // until the handler has built the wheel.
        if (list != null) {
            // The placeholder goes into the caller's own list object, so the caller sees it too;
            // building the popup twice on one list adds it twice.
            capacitybean bean = new capacitybean();
            bean.setValue("0");
            bean.setCapacity("未知");
            // Inserting at 0 in list and building capacityNames from it keeps both lists in the same
            // order. A wheel index can then be used directly with list.get(index).
            list.add(0, bean);
            for (int i = 0; i < list.size(); i++) {
                capacityNames.add(list.get(i).getCapacity());
                ZLogUtil.debug("容量数据",list.get(i).getCapacity());
            }
            ZLogUtil.debug("容量数据",capacityNames.size()+"");
            ZLogUtil.debug("wheelview","开始");


            capa = (WheelView) view.findViewById(R.id.capa);
            capa.setAdapter(new WheelAdapter() {
                @Override
                public int getItemsCount() {
                    // Reads capacityNames live. It must not change while the wheel is showing, or the
                    // count and the items go out of step.
                    return capacityNames.size();
                }

                @Override
                public Object getItem(int index) {
                    return capacityNames.get(index);
                }

                @Override
                public int indexOf(Object o) {
                    try {
                        return capacityNames.indexOf(o);
                    } catch (Exception e) {
                        return -1;
                    }
                }
            });
            // The wheel position and the fields are set together here so that confirming without
            // touching the wheel still reports index 4.
            capa.setCurrentItem(chushihua);
            selected = list.get(chushihua);
            selectedPosition = chushihua;
            capa.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // A -1 index clears the selection, so OnSuccessClick can receive a null bean
                    // with position 0.
                    if (index != -1) {
                        selected = CapacityPopWindow.this.list.get(index);
                        selectedPosition=index;
                    } else {
                        selected = null;
                      selectedPosition=0;
                    }

                }
            });

        }
    }
    /**
     * Replaces the wheel's adapter with the fixed capacityUnits labels; indexOf always answers 0
     * whatever is looked up.
     */
    private void init() {
        capa.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return capacityUnits.length;
            }

            @Override
            public Object getItem(int index) {
                return capacityUnits[index];
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });

    }

    /**
     * 初始化容量
     */
    private void loadCapacities() {
        // Builds the request URL by joining the base address and the script name, then posts the
        // session form body.
        StringBuffer sbf = new StringBuffer();
        sbf.append("https://www.wineshop.example/wine/v3/");
        String url = "capacity.php";
        sbf.append(url);
        OkHttpClient client = null;

        FormBody body = OkHttpUtils.getBuilderInstanceSession(App.getContext()).build();
        Call call = null;
        // Reuses the shared App.client when one exists, otherwise takes the client OkHttpUtils
        // provides for the app context.
        if (App.client != null) {
            client = App.client;
        } else {
            client = OkHttpUtils.getOkHttpClientInstance(App.getContext());
        }
        call = client.newCall(new Request.Builder().post(body).url(sbf.toString()).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // onResponse runs on an OkHttp worker thread, so this callback only parses and
                // must not touch views.
                String res = response.body().string();
                ZLogUtil.debug("选择容量控件", res);
                JsonElement element = JsonUtil.parseResponse(res);
                Gson gson = new GsonBuilder().serializeNulls().create();
                if (BaseStringUtil.isNotEmpty(element)) {
                    StatusBean bean = null;
                    try {
                        bean = gson.fromJson(element,
                                StatusBean.class);
                    } catch (Exception e) {

                    }
                    if (bean != null) {
                        // Only a status of "1" replaces the list; any other status, or a body that
                        // fails to parse as StatusBean, leaves the wheel as it was.
                        if (bean.getStatus().equals("1")) {
                            JsonElement data = bean.getData();
                            try {
                                // If the data fails to parse, list keeps its earlier value and the
                                // message below is still sent, so the handler rebuilds from the
                                // old list.
                                list = gson.fromJson(data,
                                        new TypeToken<List<capacitybean>>() {
                                        }.getType());
                            } catch (Exception e) {

                            }
                            // Message 1 hands the new list to the main-thread handler, which owns
                            // every view change.
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);

                        }
                    }
                }
            }

        });
    }

    Looper looper= Looper.getMainLooper();
    /**
     * Bound to the main looper so handleMessage can update the wheel even though messages come
     * from the OkHttp thread.
     */
    Handler handler=new Handler(looper){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Repeats the constructor's steps: prepend "未知", append each name to capacityNames,
            // then install a fresh adapter and selection listener on the wheel.
            if (msg.what==1&&list!=null){
                capacitybean bean = new capacitybean();
                bean.setValue("0");
                bean.setCapacity("未知");
                list.add(0, bean);
                for (int i = 0; i < list.size(); i++) {
                    capacityNames.add(list.get(i).getCapacity());
                    ZLogUtil.debug("容量数据",list.get(i).getCapacity());
                }
                ZLogUtil.debug("容量数据",capacityNames.size()+"");
                ZLogUtil.debug("wheelview","开始");


                // Looked up again here because capa is only assigned in the constructor when a
                // non-null list was passed.
                capa = (WheelView) view.findViewById(R.id.capa);
                capa.setAdapter(new WheelAdapter() {
                    @Override
                    public int getItemsCount() {
                        return capacityNames.size();
                    }

                    @Override
                    public Object getItem(int index) {
                        return capacityNames.get(index);
                    }

                    @Override
                    public int indexOf(Object o) {
                        return 10;
                    }
                });
                capa.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        if (index != -1) {
                            selected = list.get(index);
                            selectedPosition=index;
                        } else {
                            selected = null;
                            selectedPosition=0;
                        }

                    }
                });

            }
        }
    };
    @Override
    public void onClick(View v) {
        // Both buttons close the popup; only the submit button reports a selection first.
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnSubmit:
                if (clicklistener != null) {
                    // Sends whatever selected and selectedPosition hold at this moment, either
                    // from the wheel listener or from the last setpos call.
                    clicklistener.OnSuccessClick(selected,targetText,selectedPosition);
                }
                dismiss();
                break;
        }
    }

    /**
     * Callback for a confirmed choice: the chosen bean, which may be null, the target view, and
     * its wheel index.
     */
    public interface OnSuccessClicklistener {
        void OnSuccessClick(capacitybean capacity, TextView target, int position);
    }
    /**
     * Moves the wheel, rebinds the target and records the item at pos as the current selection.
     */
    public void setpos(int pos,TextView textView){
        this.targetText=textView;
        // pos indexes both the wheel and list, so 0 selects "未知" and 1 selects the caller's first
        // entry; pos must be below list.size().
        capa.setCurrentItem(pos);
        selected = list.get(pos);
        selectedPosition = pos;
    }
    /**
     * Thin ArrayWheelAdapter subclass that only forwards both constructors and adds no behaviour
     * of its own.
     */
    class capaadapter extends ArrayWheelAdapter {


        public capaadapter(List list, int length) {
            super(list, length);
        }

        public capaadapter(List list) {
            super(list);
        }
    }
}
