/*
 * Filter dialog for choosing users of one of three kinds, laid out as two lists: the first holds
 * fixed first-level categories, and the second shows the options of the active category, some of
 * which carry a third level of children. showChooseUserDialog picks the kind, getCategory builds
 * that kind's category list and requests the option data, filterResponse fills each category's
 * children by position, and setCategory binds both adapters. All selections live as isSelected
 * flags on the shared datas tree, which both adapters are handed and which the reset and confirm
 * handlers walk. Results leave through the callback given to the constructor.
 */
package cn.melvirio.ggft.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.adapter.UserCategory1Adapter;
import cn.melvirio.ggft.adapter.UserCategory2Adapter;
import cn.melvirio.ggft.bean.UserCategory1;
import cn.melvirio.ggft.bean.UserCategory2;
import cn.melvirio.ggft.bean.UserCategory3;
import cn.melvirio.ggft.net.API;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * The callback gets type 0 with an empty string after a reset, and type 1 with an array of ids
 * after a confirm; both paths then dismiss the dialog.
 */
public class ChooseUserDialog extends BaseDialog {

    RecyclerView rv_category1;
    RecyclerView rv_category2;

    /**
     * Starts at -1, which matches none of the three kinds, so the first showChooseUserDialog call
     * always fetches.
     */
    private int userType = -1;// 0:老师,1:语友,2:学生

    /**
     * True only once a response for the current datas has been parsed; a failed or dropped request
     * leaves it false, so the next show retries the fetch.
     */
    private boolean loaded;

    /**
     * Root of the selection tree for the current kind. getCategory replaces it with a new list for
     * each request, and the success handler compares against this reference to ignore responses
     * from superseded requests.
     */
    private List<UserCategory1> datas;

    /**
     * Built on the first setCategory and reused afterwards through setNewData, so each
     * RecyclerView keeps one adapter instance across kinds.
     */
    private UserCategory1Adapter adapter1;
    private UserCategory2Adapter adapter2;

    public ChooseUserDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_choose_user, null);
        rv_category1 = (RecyclerView) view.findViewById(R.id.rv_category1);
        rv_category2 = (RecyclerView) view.findViewById(R.id.rv_category2);
        // Close, reset and confirm all route to onClick below; only the second list gets a divider
        // decoration.
        view.findViewById(R.id.iv_close_dialog).setOnClickListener(this);
        view.findViewById(R.id.rl_reset).setOnClickListener(this);
        view.findViewById(R.id.rl_confirm).setOnClickListener(this);
        rv_category1.setLayoutManager(new LinearLayoutManager(context));
        rv_category2.setLayoutManager(new LinearLayoutManager(context));
        rv_category2.addItemDecoration(new ListItemDecoration(context));
        return initWrapMatchDialog(view, context, 5, R.style.Dialog_Animation_Right);
    }

    /**
     * Refetches and rebuilds the lists only when the user type changes or the options have not
     * loaded yet. Reopening with the same
     * type keeps the previous lists and every isSelected flag, so earlier choices are still shown.
     */
    public void showChooseUserDialog(int userType) {
        if (this.userType != userType || !loaded) {
            this.userType = userType;
            getCategory();
        }
        // The dialog opens at once even when a fetch has just started, so until the response
        // arrives the lists still show whatever setCategory last bound.
        showDialog();
    }

    private void getCategory() {
        // A new list rather than clearing the old one, together with loaded reset to false, marks
        // the options as not yet fetched; a failed request leaves them that way.
        datas = new ArrayList<>();
        loaded = false;
        // Captured by the success listener; comparing it with the field later tells whether a
        // newer getCategory call has replaced datas in the meantime.
        final List<UserCategory1> requestDatas = datas;
        String url = null;
        // Each kind has its own endpoint and its own ordered first-level categories.
        // filterResponse writes into them by index, so the order here and the indexes there must
        // change together. In every kind the age category comes last, which the confirm handler
        // relies on.
        switch (userType) {
            case 0:
                url = "http://app.example/haowaijiao/app/appCommon/filterTeacher";
                datas.add(new UserCategory1("1", context.getString(R.string.choose_mother_tongue)));
                datas.add(new UserCategory1("2", context.getString(R.string.choose_teach_language)));
                datas.add(new UserCategory1("3", context.getString(R.string.choose_country)));
                datas.add(new UserCategory1("5", context.getString(R.string.choose_sex)));
                datas.add(new UserCategory1("6", context.getString(R.string.choose_teach_category)));
                datas.add(new UserCategory1("7", context.getString(R.string.choose_tags)));
                datas.add(new UserCategory1("8", context.getString(R.string.choose_age)));
                break;
            case 1:
                url = "http://app.example/haowaijiao/app/appCommon/filterLanguagePartner";
                datas.add(new UserCategory1("1", context.getString(R.string.choose_mother_tongue)));
                datas.add(new UserCategory1("2", context.getString(R.string.choose_country)));
                datas.add(new UserCategory1("3", context.getString(R.string.choose_school)));
                datas.add(new UserCategory1("4", context.getString(R.string.choose_sex)));
                datas.add(new UserCategory1("5", context.getString(R.string.choose_tags)));
                datas.add(new UserCategory1("6", context.getString(R.string.choose_age)));
                break;
            case 2:
                url = "http://app.example/haowaijiao/app/appCommon/filterStudent";
                datas.add(new UserCategory1("1", context.getString(R.string.choose_mother_tongue)));
                datas.add(new UserCategory1("2", context.getString(R.string.choose_study_language)));
                datas.add(new UserCategory1("3", context.getString(R.string.choose_country)));
                datas.add(new UserCategory1("4", context.getString(R.string.choose_school)));
                datas.add(new UserCategory1("5", context.getString(R.string.choose_sex)));
                datas.add(new UserCategory1("6", context.getString(R.string.choose_study_level)));
                datas.add(new UserCategory1("7", context.getString(R.string.choose_study_category)));
                datas.add(new UserCategory1("8", context.getString(R.string.choose_tags)));
                datas.add(new UserCategory1("9", context.getString(R.string.choose_age)));
                break;
        }
        // The dialog's context must implement IBaseView or this cast throws ClassCastException; it
        // supplies the request tag and is passed to both listeners.
        IBaseView mView = (IBaseView) context;
        ZmVolley.request(new ZmStringRequest(url, API.getParams(), new VolleySuccessListener(mView, "筛选数据") {
            @Override
            public void onSuccessResponse(String response) {
                // This response belongs to a request whose list has since been replaced, so it is
                // dropped without touching the lists or loaded.
                if (requestDatas != datas) {
                    return;
                }
                // Only the first element of the response's data array is read; it holds one named
                // array per group of options.
                JSONObject obj = JSON.parseObject(response).getJSONArray("data").getJSONObject(0);
                filterResponse(obj);
                // Set only after parsing and binding finish, so an exception while parsing leaves
                // loaded false and the next show fetches again.
                loaded = true;
            }
        }, new VolleyErrorListener(mView, "筛选数据")), mView.getRequestTag());
    }

    /**
     * Fills each first-level category's children from the named arrays in obj, choosing the target
     * by its index in datas as built for the current userType. An absent or empty array leaves
     * that category without options. The filled tree is then bound through setCategory.
     */
    private void filterResponse(JSONObject obj) {
        if (userType == 0) {
            JSONArray listLanguage = obj.getJSONArray("listLanguage");
            if (listLanguage != null && listLanguage.size() > 0) {
                for (int i = 0; i < listLanguage.size(); i++) {
                    JSONObject o = listLanguage.getJSONObject(i);
                    JSONArray childList = o.getJSONArray("childList");
                    // Two separate copies of each language and its children are made because the
                    // same server list feeds both language categories; sharing the objects would
                    // make a selection in one appear in the other.
                    UserCategory2 cate1 = new UserCategory2(o.getString("id"), o.getString("languageName"));
                    UserCategory2 cate2 = new UserCategory2(o.getString("id"), o.getString("languageName"));
                    if (childList != null && childList.size() > 0) {
                        for (int j = 0; j < childList.size(); j++) {
                            JSONObject child = childList.getJSONObject(j);
                            cate1.children.add(new UserCategory3(child.getString("id"), child.getString("languageName")));
                            cate2.children.add(new UserCategory3(child.getString("id"), child.getString("languageName")));
                        }
                    }
                    datas.get(0).children.add(cate1);
                    datas.get(1).children.add(cate2);
                }
            }
            JSONArray listNationality = obj.getJSONArray("listNationality");
            if (listNationality != null && listNationality.size() > 0) {
                for (int i = 0; i < listNationality.size(); i++) {
                    JSONObject o = listNationality.getJSONObject(i);
                    JSONArray childList = o.getJSONArray("childList");
                    // Nationalities carry a third level, read from childList with the same id and
                    // name keys as the parent.
                    UserCategory2 cate2 = new UserCategory2(o.getString("id"), o.getString("name"));
                    if (childList != null && childList.size() > 0) {
                        for (int j = 0; j < childList.size(); j++) {
                            JSONObject child = childList.getJSONObject(j);
                            cate2.children.add(new UserCategory3(child.getString("id"), child.getString("name")));
                        }
                    }
                    datas.get(2).children.add(cate2);
                }
            }
            JSONArray listSex = obj.getJSONArray("listSex");
            if (listSex != null && listSex.size() > 0) {
                for (int i = 0; i < listSex.size(); i++) {
                    JSONObject o = listSex.getJSONObject(i);
                    // Sex options use value and label keys instead of id and name.
                    UserCategory2 cate2 = new UserCategory2(o.getString("value"), o.getString("label"));
                    datas.get(3).children.add(cate2);
                }
                // The 不限 entry with an empty id is put first only when at least one sex option
                // arrived; choosing it sends an empty string for this category on confirm, the
                // same as choosing nothing.
                datas.get(3).children.add(0, new UserCategory2("", "不限"));
            }
            JSONArray listCourseCategory = obj.getJSONArray("listCourseCategory");
            if (listCourseCategory != null && listCourseCategory.size() > 0) {
                for (int i = 0; i < listCourseCategory.size(); i++) {
                    JSONObject o = listCourseCategory.getJSONObject(i);
                    UserCategory2 cate2 = new UserCategory2(o.getString("id"), o.getString("name"));
                    datas.get(4).children.add(cate2);
                }
            }
            JSONArray listTags = obj.getJSONArray("listTags");
            if (listTags != null && listTags.size() > 0) {
                for (int i = 0; i < listTags.size(); i++) {
                    JSONObject o = listTags.getJSONObject(i);
                    UserCategory2 cate2 = new UserCategory2(o.getString("id"), o.getString("name"));
                    datas.get(5).children.add(cate2);
                }
            }
            JSONArray listAge = obj.getJSONArray("listAge");
            if (listAge != null && listAge.size() > 0) {
                for (int i = 0; i < listAge.size(); i++) {
                    JSONObject o = listAge.getJSONObject(i);
                    String beginAge = o.getString("beginAge");
                    String endAge = o.getString("endAge");
                    // The id packs both bounds with a comma for the confirm handler to split,
                    // while the label uses a dash: beginAge 18 and endAge 25 give id 18,25 and
                    // label 18-25.
                    UserCategory2 cate2 = new UserCategory2(beginAge + "," + endAge, beginAge + "-" + endAge);
                    datas.get(6).children.add(cate2);
                }
            }
        } else if (userType == 1) {
            JSONArray listLanguage = obj.getJSONArray("listLanguage");
            if (listLanguage != null && listLanguage.size() > 0) {
                for (int i = 0; i < listLanguage.size(); i++) {
                    JSONObject o = listLanguage.getJSONObject(i);
                    JSONArray childList = o.getJSONArray("childList");
                    UserCategory2 cate2 = new UserCategory2(o.getString("id"), o.getString("languageName"));
                    if (childList != null && childList.size() > 0) {
                        for (int j = 0; j < childList.size(); j++) {
                            JSONObject child = childList.getJSONObject(j);
                            cate2.children.add(new UserCategory3(child.getString("id"), child.getString("languageName")));
                        }
                    }
                    datas.get(0).children.add(cate2);
                }
            }
            JSONArray listNationality = obj.getJSONArray("listNationality");
            if (listNationality != null && listNationality.size() > 0) {
                for (int i = 0; i < listNationality.size(); i++) {
                    JSONObject o = listNationality.getJSONObject(i);
                    JSONArray childList = o.getJSONArray("childList");
                    UserCategory2 cate2 = new UserCategory2(o.getString("id"), o.getString("name"));
                    if (childList != null && childList.size() > 0) {
                        for (int j = 0; j < childList.size(); j++) {
                            JSONObject child = childList.getJSONObject(j);
                            cate2.children.add(new UserCategory3(child.getString("id"), child.getString("name")));
                        }
                    }
                    datas.get(1).children.add(cate2);
                }
            }
            // Schools are a flat list here, with no third level.
            JSONArray listSchool = obj.getJSONArray("listSchool");
            if (listSchool != null && listSchool.size() > 0) {
                for (int i = 0; i < listSchool.size(); i++) {
                    JSONObject o = listSchool.getJSONObject(i);
                    UserCategory2 cate2 = new UserCategory2(o.getString("id"), o.getString("name"));
                    datas.get(2).children.add(cate2);
                }
            }
            JSONArray listSex = obj.getJSONArray("listSex");
            if (listSex != null && listSex.size() > 0) {
                for (int i = 0; i < listSex.size(); i++) {
                    JSONObject o = listSex.getJSONObject(i);
                    UserCategory2 cate2 = new UserCategory2(o.getString("value"), o.getString("label"));
                    datas.get(3).children.add(cate2);
                }
                datas.get(3).children.add(0, new UserCategory2("", "不限"));
            }
            JSONArray listTags = obj.getJSONArray("listTags");
            if (listTags != null && listTags.size() > 0) {
                for (int i = 0; i < listTags.size(); i++) {
                    JSONObject o = listTags.getJSONObject(i);
                    UserCategory2 cate2 = new UserCategory2(o.getString("id"), o.getString("name"));
                    datas.get(4).children.add(cate2);
                }
            }
            JSONArray listAge = obj.getJSONArray("listAge");
            if (listAge != null && listAge.size() > 0) {
                for (int i = 0; i < listAge.size(); i++) {
                    JSONObject o = listAge.getJSONObject(i);
                    String beginAge = o.getString("beginAge");
                    String endAge = o.getString("endAge");
                    UserCategory2 cate2 = new UserCategory2(beginAge + "," + endAge, beginAge + "-" + endAge);
                    datas.get(5).children.add(cate2);
                }
            }
        } else if (userType == 2) {
            JSONArray listLanguage = obj.getJSONArray("listLanguage");
            if (listLanguage != null && listLanguage.size() > 0) {
                for (int i = 0; i < listLanguage.size(); i++) {
                    JSONObject o = listLanguage.getJSONObject(i);
                    JSONArray childList = o.getJSONArray("childList");
                    UserCategory2 cate1 = new UserCategory2(o.getString("id"), o.getString("languageName"));
                    UserCategory2 cate2 = new UserCategory2(o.getString("id"), o.getString("languageName"));
                    if (childList != null && childList.size() > 0) {
                        for (int j = 0; j < childList.size(); j++) {
                            JSONObject child = childList.getJSONObject(j);
                            cate1.children.add(new UserCategory3(child.getString("id"), child.getString("languageName")));
                            cate2.children.add(new UserCategory3(child.getString("id"), child.getString("languageName")));
                        }
                    }
                    datas.get(0).children.add(cate1);
                    datas.get(1).children.add(cate2);
                }
            }
            JSONArray listNationality = obj.getJSONArray("listNationality");
            if (listNationality != null && listNationality.size() > 0) {
                for (int i = 0; i < listNationality.size(); i++) {
                    JSONObject o = listNationality.getJSONObject(i);
                    JSONArray childList = o.getJSONArray("childList");
                    UserCategory2 cate2 = new UserCategory2(o.getString("id"), o.getString("name"));
                    if (childList != null && childList.size() > 0) {
                        for (int j = 0; j < childList.size(); j++) {
                            JSONObject child = childList.getJSONObject(j);
                            cate2.children.add(new UserCategory3(child.getString("id"), child.getString("name")));
                        }
                    }
                    datas.get(2).children.add(cate2);
                }
            }
            JSONArray listSchool = obj.getJSONArray("listSchool");
            if (listSchool != null && listSchool.size() > 0) {
                for (int i = 0; i < listSchool.size(); i++) {
                    JSONObject o = listSchool.getJSONObject(i);
                    UserCategory2 cate2 = new UserCategory2(o.getString("id"), o.getString("name"));
                    datas.get(3).children.add(cate2);
                }
            }
            JSONArray listSex = obj.getJSONArray("listSex");
            if (listSex != null && listSex.size() > 0) {
                for (int i = 0; i < listSex.size(); i++) {
                    JSONObject o = listSex.getJSONObject(i);
                    UserCategory2 cate2 = new UserCategory2(o.getString("value"), o.getString("label"));
                    datas.get(4).children.add(cate2);
                }
                datas.get(4).children.add(0, new UserCategory2("", "不限"));
            }
            JSONArray listLevel = obj.getJSONArray("listLevel");
            if (listLevel != null && listLevel.size() > 0) {
                for (int i = 0; i < listLevel.size(); i++) {
                    JSONObject o = listLevel.getJSONObject(i);
                    // Levels, like sex, use value and label keys.
                    UserCategory2 cate2 = new UserCategory2(o.getString("value"), o.getString("label"));
                    datas.get(5).children.add(cate2);
                }
            }
            JSONArray listCourseCategory = obj.getJSONArray("listCourseCategory");
            if (listCourseCategory != null && listCourseCategory.size() > 0) {
                for (int i = 0; i < listCourseCategory.size(); i++) {
                    JSONObject o = listCourseCategory.getJSONObject(i);
                    UserCategory2 cate2 = new UserCategory2(o.getString("id"), o.getString("name"));
                    datas.get(6).children.add(cate2);
                }
            }
            JSONArray listTags = obj.getJSONArray("listTags");
            if (listTags != null && listTags.size() > 0) {
                for (int i = 0; i < listTags.size(); i++) {
                    JSONObject o = listTags.getJSONObject(i);
                    UserCategory2 cate2 = new UserCategory2(o.getString("id"), o.getString("name"));
                    datas.get(7).children.add(cate2);
                }
            }
            JSONArray listAge = obj.getJSONArray("listAge");
            if (listAge != null && listAge.size() > 0) {
                for (int i = 0; i < listAge.size(); i++) {
                    JSONObject o = listAge.getJSONObject(i);
                    String beginAge = o.getString("beginAge");
                    String endAge = o.getString("endAge");
                    UserCategory2 cate2 = new UserCategory2(beginAge + "," + endAge, beginAge + "-" + endAge);
                    datas.get(8).children.add(cate2);
                }
            }
        }
        // Reached only from a successful response, so the lists change only after data for the
        // current kind has arrived.
        setCategory(datas);
    }

    /**
     * Flags the first category as active and shows its children in the second list. A null or
     * empty list is ignored and the previous binding stays. Only index 0 is flagged here; flags
     * already set on other categories are left untouched.
     */
    private void setCategory(List<UserCategory1> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        this.datas = datas;
        for (int i = 0; i < datas.size(); i++) {
            UserCategory1 data1 = datas.get(i);
            if (i == 0) {
                data1.isSelected = true;
            }
        }
        if (adapter1 == null) {
            // When the first adapter reports a category, the second list switches to that
            // category's children, so taps there edit the shared tree directly.
            adapter1 = new UserCategory1Adapter(0, datas, new OnCallbackListener() {
                @Override
                public void onCallback(int type, Object... obj) {
                    UserCategory1 data = (UserCategory1) obj[0];
                    if (adapter2 != null) {
                        adapter2.setNewData(data.children);
                    }
                }
            });
            rv_category1.setAdapter(adapter1);
        } else {
            adapter1.setNewData(datas);
        }
        if (adapter2 == null) {
            // The second list always opens on the first category's options, matching the flag set
            // above.
            adapter2 = new UserCategory2Adapter(0, datas.get(0).children);
            rv_category2.setAdapter(adapter2);
        } else {
            adapter2.setNewData(datas.get(0).children);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                dismissDialog();
                break;
            case R.id.rl_reset:
                // Clears isSelected on every node at all three levels, then setCategory flags the
                // first category again and shows its options. With nothing loaded the click does
                // nothing and the dialog stays open.
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        UserCategory1 data1 = datas.get(i);
                        data1.isSelected = false;
                        if (data1.children != null && data1.children.size() > 0) {
                            for (int j = 0; j < data1.children.size(); j++) {
                                UserCategory2 data2 = data1.children.get(j);
                                data2.isSelected = false;
                                if (data2.children != null && data2.children.size() > 0) {
                                    for (int k = 0; k < data2.children.size(); k++) {
                                        UserCategory3 data3 = data2.children.get(k);
                                        data3.isSelected = false;
                                    }
                                }
                            }
                        }
                    }
                    setCategory(datas);
                    if (onCallbackListener != null) {
                        onCallbackListener.onCallback(0, "");
                    }
                    dismissDialog();
                }
                break;
            case R.id.rl_confirm:
                // One slot per category plus one, because the last category, age, fills two slots.
                // A language-partner list of 6 categories gives 7 slots: 0 to 4 for the first five
                // categories, then 5 and 6 for the lower and upper age.
                String[] ids = new String[datas.size() + 1];
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        String dataid = "";
                        UserCategory1 data1 = datas.get(i);
                        // dataid becomes the id of a selected second-level option, replaced by a
                        // selected third-level child of it if there is one. When several are
                        // flagged, the last one in list order wins; with none it stays empty.
                        if (data1.children != null && data1.children.size() > 0) {
                            for (int j = 0; j < data1.children.size(); j++) {
                                UserCategory2 data2 = data1.children.get(j);
                                if (data2.isSelected) {
                                    dataid = data2.id;
                                    if (data2.children != null && data2.children.size() > 0) {
                                        for (int k = 0; k < data2.children.size(); k++) {
                                            UserCategory3 data3 = data2.children.get(k);
                                            if (data3.isSelected) {
                                                dataid = data3.id;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // the last category is the age range "begin,end", split into two ids
                        if (i == datas.size() - 1) {
                            // With no age range chosen, the last two slots stay null, while other
                            // unchosen categories get an empty string.
                            if (!TextUtils.isEmpty(dataid) && dataid.contains(",")) {
                                String[] split = dataid.split(",");
                                ids[i] = split[0];
                                ids[i + 1] = split[1];
                            }
                        } else {
                            ids[i] = dataid;
                        }
                    }
                }
                // ids is a String[], which Java passes to the Object... parameter as the array
                // itself, so the listener's obj[i] are the ids in slot order.
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, ids);
                }
                dismissDialog();
                break;
        }
    }
}
