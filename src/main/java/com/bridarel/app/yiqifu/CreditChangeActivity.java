/*
 * Shows a fixed list of three credit exchange options, each an icon with a caption, in a
 * RecyclerView. findViewById pairs creditImg and text by index into CreditCardModel rows and hands
 * them to a SlimAdapter that fills each item layout. No click handling or network request is set
 * up here.
 */
package com.bridarel.app.yiqifu;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONException;

public class CreditChangeActivity extends BaseActivity {
    private RecyclerView rlc_jifenList;
    /**
     * Must have at least as many entries as text, since the loop indexes both arrays by position
     * up to text.length.
     */
    private int[] creditImg = new int[]{R.mipmap.youhuiquanduihuan, R.mipmap.choujianghuodong, R.mipmap.lipinduihuan};
    private String[] text = new String[]{"优惠券兑换", "抽奖活动，尽请期待", "礼品兑换，尽请期待"};
    private List<CreditCardModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_credit_change);
    }

    @Override
    public void findViewById() {
        rlc_jifenList = findViewById(R.id.rlc_jifenList);
        rlc_jifenList.setLayoutManager(new LinearLayoutManager(this));
        // Rows are appended to the list field, which starts empty; three entries give three rows.
        for (int i = 0; i < text.length; i++) {
            list.add(new CreditCardModel(creditImg[i], text[i]));
        }


        // register ties item_credit_info to CreditCardModel rows, attachTo installs the adapter on
        // the RecyclerView, and updateData supplies the rows.
        SlimAdapter.create()
                .register(R.layout.item_credit_info, new SlimInjector<CreditCardModel>() {
                    @Override
                    public void onInject(CreditCardModel data, IViewInjector injector) {
                        injector.image(R.id.iv_jifenIcon, data.getIcon())
                                .text(R.id.tv_jifenText, data.getText());
                    }
                })
                .attachTo(rlc_jifenList)
                .updateData(list);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void Jump_intent(Class<?> Cls, Bundle bundle) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    /**
     * A non-static inner class, so each row holds a reference to the activity.
     */
    class CreditCardModel {
        private int icon;
        private String text;

        public CreditCardModel(int icon, String text) {
            this.icon = icon;
            this.text = text;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }
}
