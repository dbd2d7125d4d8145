/*
 * Shows a team member list parsed from a JSON string, optionally narrowed to one group. The
 * four-argument constructor stores the JSON, group type and two ids and mirrors them into the
 * arguments Bundle, which onCreate reads back. onCreateView then inflates the layout and either
 * calls localdata or shows the empty view. localdata parses with Gson, filters by group_id,
 * installs the adapter and a click handler that opens MyTeamByIdActivity with the tapped member's
 * id. A scroll listener lets the host activity's static layout react only while the list sits at
 * its very top.
 */
package com.bridarel.app.yiqifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridarel.app.yiqifu.adapter.MyTeamModelListAdapter;
import com.bridarel.app.yiqifu.model.MyTeamModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Suppressed for the argument constructor; it also puts data, group type and ids in the arguments
 * Bundle, from which onCreate reads them, so a page the framework restores has them too.
 */
@SuppressLint("ValidFragment")
public class MyTeamFragment extends BaseFragment {
    /**
     * JSON array of members; the empty string means there is nothing to show.
     */
    private String data;
    /**
     * Group filter: "0" for all members, "1" to "4" for a single group_id.
     */
    private String mType;
    /**
     * "0" means the host is MyTeamActivity and a row tap opens member details; any other value
     * means the host is MyTeamByIdActivity and taps do nothing.
     */
    private String mByID;
    private String mID;
    /**
     * Full parsed list from the latest localdata call, replaced on each call.
     */
    List<MyTeamModel> been = new ArrayList<>();
    private ListView lv;
    private MyTeamModelListAdapter teamAdapter;
    View rootView;
    private Type type;
    RelativeLayout rl_defaut_empty;
    private String userid;
    /**
     * Needed so the framework can re-create the fragment; the fields then come only from the
     * restored arguments.
     */
    public MyTeamFragment() {
    }
    @SuppressLint("ValidFragment")
    public MyTeamFragment(String data, String groupType, String mByID, String mID) {
        this.data = data;
        this.mType = groupType;
        this.mByID = mByID;
        this.mID = mID;
        Bundle args = new Bundle();
        // Order matters: onCreate reads index 0 as data, 1 as group type, 2 as mByID and 3 as mID.
        args.putStringArray("team", new String[]{data, groupType, mByID, mID});
        setArguments(args);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the arguments must hold the four-element "team" array set by the
        // four-argument constructor.
        String[] team = getArguments().getStringArray("team");
        data = team[0];
        mType = team[1];
        mByID = team[2];
        mID = team[3];
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fr_team_card,container,false);
        lv = rootView.findViewById(R.id.news_list);
        rl_defaut_empty = rootView.findViewById(R.id.rl_defaut_empty);

        // The fields are already filled because onCreate read the arguments before the view is
        // built.
        if (!"".equals(data)) {
            localdata(data,mType);
        }else {
            // Empty data drops any old list and adapter and shows the empty placeholder.
            been.clear();
            teamAdapter = null;
            rl_defaut_empty.setVisibility(View.VISIBLE);

        }
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Stays false when the list has no children, so an empty list never enables the
                // host layout.
                boolean enable = false;
                if (lv != null && lv.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = lv.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = lv.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // Example: with the first row scrolled up 10 pixels its top is -10, so enable is
                // false and the host layout stays disabled until that row is back at 0.
                if("0".equals(mByID)){
                    MyTeamActivity.layout.setEnabled(enable);
                }else {
                    MyTeamByIdActivity.layout.setEnabled(enable);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    /**
     * groupType "0" lists every member; "1" to "4" keep only members whose group_id equals that
     * number. Any other value leaves teamAdapter null, so the list is emptied. Failures, including
     * bad JSON, are only printed.
     */
    public void localdata(String data, String groupType) {
        System.out.println("response_local=" + this.data);
        try {
            if (teamAdapter != null) {
                teamAdapter = null;
            }
            if (!"".equals(data)) {
                lv.setVisibility(View.VISIBLE);
                rl_defaut_empty.setVisibility(View.GONE);

                // The anonymous TypeToken subclass keeps the generic List<MyTeamModel> type that
                // erasure would otherwise lose, so Gson builds MyTeamModel items.
                been = new Gson().fromJson(data, new TypeToken<List<MyTeamModel>>() {
                }.getType());
                // Filtered list that the click handler indexes; for group "0" it is a full copy in
                // the same order as been, so positions still match the adapter built on been.
                List<MyTeamModel> been1 = new ArrayList<>();
                if (groupType.equals("0")){
                    been1.addAll (been);
                    teamAdapter = new MyTeamModelListAdapter(mContext, been, mByID);
                }else if (groupType.equals("1")){
                    // Example: members with group_id 1, 2, 1 and groupType "1" give been1 the
                    // first and third member, and tapping row 1 opens the third member.
                    for (int i = 0; i < been.size(); i++) {
                        if (been.get(i).getGroup_id()==1){
                            been1.add(been.get(i));
                        }
                    }
                    teamAdapter = new MyTeamModelListAdapter(mContext, been1, mByID);
                }else if (groupType.equals("2")){
                    for (int i = 0; i < been.size(); i++) {
                        if (been.get(i).getGroup_id()==2){
                            been1.add(been.get(i));
                        }
                    }
                    teamAdapter = new MyTeamModelListAdapter(mContext, been1, mByID);
                }else if (groupType.equals("3")){
                    for (int i = 0; i < been.size(); i++) {
                        if (been.get(i).getGroup_id()==3){
                            been1.add(been.get(i));
                        }
                    }
                    teamAdapter = new MyTeamModelListAdapter(mContext, been1, mByID);
                }else if (groupType.equals("4")){
                    for (int i = 0; i < been.size(); i++) {
                        if (been.get(i).getGroup_id()==4){
                            been1.add(been.get(i));
                        }
                    }
                    teamAdapter = new MyTeamModelListAdapter(mContext, been1, mByID);
                }
                // With an unrecognised group type teamAdapter is still null here, which clears the
                // list.
                lv.setAdapter(teamAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only pages with mByID "0" navigate; bundle is a field kept across taps,
                        // so each tap overwrites its "Id" entry.
                        if (mByID.equals("0")){

                            bundle.putString("Id", been1.get(position).getId());
                            Jump_intent(MyTeamByIdActivity.class, bundle);
                        }


                    }
                });
            }else {

                // Reached only when the caller passes empty data; hides the list and shows the
                // placeholder.
                lv.setVisibility(View.GONE);
                rl_defaut_empty.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // A failure after the visibility switch leaves the list visible with its previous
            // adapter still set.
            e.printStackTrace();
        }
    }

    /**
     * Copies the optional extras, starts the activity and turns off both transition animations by
     * passing zero resource ids.
     */
    public void Jump_intent(Class<?> cls, Bundle bundles) {
        Intent intent = new Intent(mContext, cls);
        if (bundles != null) {
            intent.putExtras(bundles);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Like Jump_intent, but the result comes back to this fragment's onActivityResult tagged with
     * code, and the default transition is kept.
     */
    public void Jump_intent_result(Class<?> cls, Bundle bundles, int code) {
        Intent intent = new Intent(mContext, cls);
        if (bundles != null) {
            intent.putExtras(bundles);
        }
        startActivityForResult(intent, code);
    }

    @Override
    protected void lazyLoad() {

    }
}
